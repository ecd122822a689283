/*
 * View for the favorites screen that renders what FavoritesPresenter pushes through the
 * FavoritesContainer methods. It holds the current list in mFavorites, which the inner adapter
 * reads on every count and row request, so setFavorites only swaps the reference and notifies the
 * adapter. Row taps go back to the presenter by position, which the presenter maps onto its merged
 * event-then-location order. The toolbar icon opens or closes the navigation drawer.
 */
package com.solrorex.regioapp.favorites;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

import java.util.List;

public class FavoritesView extends RelativeLayoutContainer<FavoritesPresenter, ActivityComponent> implements FavoritesContainer {

    @Bind(R.id.view_favorites_drawerlayout)
    protected DrawerLayout mDrawerLayout;

    @Bind(R.id.view_toolbar)
    protected ToolbarView mToolbar;

    @Bind(R.id.view_favorites_swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.view_favorites_listview)
    protected ListView mListView;

    @Bind(R.id.view_favorites_nofavoritestv)
    protected TextView mNoFavoritesTV;

    @NonNull
    private final FavoritesAdapter mAdapter = new FavoritesAdapter();

    @Nullable
    private List<Favorite> mFavorites;

    public FavoritesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All set-up below uses the bound child views, so it is skipped in the layout editor.
        if (!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }

                @Override
                public void onNotificationIconClicked() {
                }
            });

            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Places the refresh spinner halfway down the screen, for example at 960 px on a
            // display 1920 px tall, for both its start and end position.
            int offset = metrics.heightPixels / 2;
            mSwipeRefreshLayout.setProgressViewOffset(false, offset, offset);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new MyOnItemClickListener());
        }
    }

    @Override
    public void setRefreshing() {
        // Applied later through post on the view's message queue, unlike setRefreshingDone, which
        // takes effect at once.
        post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void setRefreshingDone() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setFavorites(@Nullable List<Favorite> favorites) {
        // Passing null empties the list, because the adapter then reports zero rows.
        mFavorites = favorites;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoFavoritesMessage() {
        mNoFavoritesTV.setVisibility(VISIBLE);
    }

    @Override
    public void hideNoFavoritesMessage() {
        mNoFavoritesTV.setVisibility(GONE);
    }

    private class FavoritesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFavorites == null ? 0 : mFavorites.size();
        }

        @Override
        public Favorite getItem(int position) {
            // Only reachable when getCount is non-zero, which requires a non-null list.
            if (mFavorites == null) {
                throw new AssertionError("mFavorites is null");
            }

            return mFavorites.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the click listener passes the position on, not the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only rebound; a new row is inflated only when none is
            // offered.
            FavoriteRow view = (FavoriteRow) convertView;
            if (view == null) {
                view = (FavoriteRow) LayoutInflater.from(getContext()).inflate(R.layout.view_favorites_favoriterow, parent, false);
            }

            view.setFavorite(getItem(position));

            return view;
        }

    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            getPresenter().onFavoriteClicked(position);
        }

    }

}
