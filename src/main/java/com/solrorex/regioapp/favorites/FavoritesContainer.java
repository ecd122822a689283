/*
 * Actions the favorites presenter drives on its view: the refresh indicator, the list contents and
 * the empty-list message.
 */
package com.solrorex.regioapp.favorites;

import android.support.annotation.Nullable;

import com.nhaarman.triad.Container;

import java.util.List;

public interface FavoritesContainer extends Container {

    void setRefreshing();

    void setRefreshingDone();

    void setFavorites(@Nullable List<Favorite> favorites);

    void showNoFavoritesMessage();

    void hideNoFavoritesMessage();

}
