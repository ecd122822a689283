/*
 * Shows the dashboard's specials section: a title above a grid of tiles, each driven by its own
 * item presenter. The adapter is created once after inflation and always reads the presenter list
 * the view currently holds. setPresenters swaps that list, notifies the adapter, and then resizes
 * the grid so every row is visible at two columns. hide removes the whole section from layout.
 */
package com.solrorex.regioapp.dashboard.specials;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.AdapterLinearLayoutContainer;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DashboardSpecialsView extends AdapterLinearLayoutContainer<DashboardSpecialsPresenter, ActivityComponent> implements DashboardSpecialsContainer {

    @Bind(R.id.view_dashboard_specials_grid) protected GridView mGridView;
    @Bind(R.id.view_dashboard_specials_title_tv) protected TextView mTitleTV;

    private CustomAdapter mAdapter;

    /**
     * Starts empty so the adapter reports zero items until the presenter supplies a list.
     */
    private List<DashboardSpecialsItemPresenter> mPresenters = Collections.emptyList();

    public DashboardSpecialsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardSpecialsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @NotNull
    @Override public Context context() {
        return getContext();
    }

    /**
     * Runs once inflation is done, when mGridView is expected to be bound; setPresenters uses
     * mAdapter, so it depends on this having run first.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mAdapter = new CustomAdapter();
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Sizes the grid to show all rows without scrolling by measuring the first tile and
     * multiplying its height by the row count. For example, 5 items in 2 columns give ceil(5 / 2)
     * = 3 rows, or three tile heights. With 2 or fewer items the single tile height is kept. An
     * empty adapter leaves the current height unchanged.
     */
    private void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter listAdapter = gridView.getAdapter();
        int items = listAdapter.getCount();
        if (items == 0) {
            return;
        }

        // A null convertView makes the adapter inflate a separate tile bound to item 0, used only
        // for measuring. Every tile is therefore assumed to be as tall as the first.
        View listItem = listAdapter.getView(0, null, gridView);
        // Zero specs mean unspecified, so the tile reports its natural height.
        listItem.measure(0, 0);
        int totalHeight = listItem.getMeasuredHeight();

        if (items > columns){
            totalHeight*= (int)Math.ceil((double)items / columns); //number of rows = number of items divided by number of columns
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    @Override
    public void setPresenters(List<DashboardSpecialsItemPresenter> presenters) {
        mPresenters = presenters;
        mAdapter.notifyDataSetChanged();
        // Must match the number of columns the grid actually lays out, otherwise the computed row
        // count differs from the rows shown.
        setGridViewHeightBasedOnChildren(mGridView, 2);
    }

    @Override
    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    private class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPresenters.size();
        }

        @Override
        public DashboardSpecialsItemPresenter getItem(int position) {
            return mPresenters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the presenter's hashCode, so they follow the presenter instance rather
            // than its position.
            return getItem(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled tile is reused by rebinding it to this position's presenter; the cast
            // relies on the grid holding only tiles created here.
            DashboardSpecialsItemView view = (DashboardSpecialsItemView) convertView;
            if (view == null) {
                // attachToRoot is false because the grid adds the returned view itself.
                view = (DashboardSpecialsItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_dashboard_special_item, parent, false);
            }
            view.setPresenter(getItem(position));
            return view;
        }
    }


}
