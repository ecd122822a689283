/*
 * Keeps location groups in memory keyed by id and answers tree queries over them: groups with a
 * null parent id are top level, and children are found by matching their parent id. Every lookup
 * except findLocationGroup scans all groups.
 */
package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.LocationGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryLocationGroupRepository implements LocationGroupRepository {

    @NonNull
    private final Map<Long, LocationGroup> mCategories;

    public MemoryLocationGroupRepository() {
        mCategories = new HashMap<>();
    }

    @Override
    public void create(@NonNull LocationGroup category) {
        mCategories.put(category.getId(), category);
    }

    @Override
    public void create(@NonNull List<LocationGroup> categories) {
        for (LocationGroup category : categories) {
            create(category);
        }
    }

    /**
     * Same as create: the group is put under its id, replacing any earlier entry.
     */
    @Override
    public void save(@NonNull LocationGroup category) {
        mCategories.put(category.getId(), category);
    }

    @NonNull
    @Override
    public List<LocationGroup> findParentCategories() {
        List<LocationGroup> results = new ArrayList<>();
        // Results follow map iteration order, which is not fixed.
        for (LocationGroup category : mCategories.values()) {
            if (category.getParentId() == null) {
                results.add(category);
            }
        }
        return results;
    }

    @Override
    public List<LocationGroup> findChildCategories(long parent) {
        List<LocationGroup> results = new ArrayList<>();
        for (LocationGroup category : mCategories.values()) {
            // The null check comes first because the parent id is unboxed for the comparison with
            // the long argument.
            if (category.getParentId() != null && category.getParentId() == parent) {
                results.add(category);
            }
        }
        return results;
    }

    @Nullable
    @Override
    public LocationGroup findLocationGroup(long id) {
        return mCategories.get(id);
    }

    @Override
    public boolean hasChildCategories(long parent) {
        // Builds the whole child list just to test whether it is empty.
        return !findChildCategories(parent).isEmpty();
    }
}
