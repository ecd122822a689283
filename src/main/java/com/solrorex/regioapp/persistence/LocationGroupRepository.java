package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.LocationGroup;

import java.util.List;

/**
 * Categories form a tree through a parent id, and a null parent means top level.
 * hasChildCategories(p) is true exactly when findChildCategories(p) is non-empty. create and save
 * both store by id.
 */
public interface LocationGroupRepository {

    /**
     * Saves a category to the repository
     */
    void create(@NonNull LocationGroup category);

    /**
     * Saves multiple LocationGroups to the repository
     */
    void create(@NonNull List<LocationGroup> categories);

    /**
     * Saves changes to a location group.
     */
    void save(LocationGroup category);

    /**
     * Returns all categories that do not have a parent.
     * @return A list of categories.
     */
    @NonNull
    List<LocationGroup> findParentCategories();

    /**
     * Returns all categories that have the given parent category.
     * @param parent The parent category id.
     * @return A list of child categories.
     */
    List<LocationGroup> findChildCategories(long parent);

    /**
     * Checks if the given category has children or not.
     * @return True if there are categories with this category as parent.
     */
    boolean hasChildCategories(long parent);

    /**
     * Finds a category by its id.
     */
    @Nullable
    LocationGroup findLocationGroup(long id);
}
