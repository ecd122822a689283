/*
 * Shows points of interest in a ListView, alongside a toolbar and a navigation drawer on the start
 * side. The presenter calls setPois, which stores the list and tells the inner adapter to refresh.
 * The adapter reads that field directly, so view and adapter share it. The toolbar's icon opens or
 * closes the drawer.
 */
package com.solrorex.regioapp.pois;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Poi;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

import java.util.List;

public class PoisListView extends RelativeLayoutContainer<PoisListPresenter, ActivityComponent>
        implements PoisListContainer {

    /**
     * Stays null until the presenter supplies a list, and the adapter treats null as zero rows.
     */
    @Nullable private List<Poi> mPois;

    /**
     * A single adapter is used for the view's whole lifetime, so setPois only has to notify it.
     */
    private final PoisAdapter mAdapter = new PoisAdapter();

    @Bind(R.id.view_toolbar) protected ToolbarView mToolbar;
    @Bind(R.id.view_poislist_drawerlayout) protected DrawerLayout mDrawerLayout;
    @Bind(R.id.view_poislist_listview) protected ListView mListView;

    public PoisListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoisListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview, the click listener and adapter setup are skipped.
        if (!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    // Toggles the drawer: if it is open on the start side it closes, otherwise it
                    // opens.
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
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void setPois(@Nullable List<Poi> pois) {
        mPois = pois;
        // Without this notification the ListView would keep showing the old rows, since it
        // re-queries getCount and getView only when told to.
        mAdapter.notifyDataSetChanged();
    }

    private class PoisAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list reports zero rows, so the ListView never asks getItem for a row while
            // the list is null.
            return mPois == null ? 0 : mPois.size();
        }

        @Override
        public Poi getItem(int position) {
            if (mPois == null) {
                throw new NullPointerException("mPois is null");
            }
            return mPois.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id comes from the item's hashCode. Equal items get equal ids, and two
            // different items can also share one.
            return getItem(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as-is. The cast holds because getView only ever hands out
            // PoisListItem views.
            PoisListItem view = (PoisListItem) convertView;
            if (view == null) {
                // The parent is passed so the item gets its layout params, and attachToRoot is
                // false because the ListView adds the row itself.
                view = (PoisListItem) LayoutInflater.from(getContext()).inflate(R.layout.view_pois_list_item, parent, false);
            }
            view.setPoi(getItem(position));
            return view;
        }

    }
}
