/*
 * Shows the dashboard's horizontal icon strip under a heading. Inflation sets up a horizontal
 * RecyclerView whose adapter reads the current presenter list. setPresenters swaps that list and
 * refreshes, and each bound row gets the presenter at its position. The view and the adapter share
 * the mPresenters field, so any change to it must be followed by notifyDataSetChanged.
 */
package com.solrorex.regioapp.dashboard.icons;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.AdapterLinearLayoutContainer;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DashboardIconsView extends AdapterLinearLayoutContainer<DashboardIconsPresenter, ActivityComponent>
        implements DashboardIconsContainer {

    @Bind(R.id.view_dashboard_icons_layout)
    protected RecyclerView mIconGrid;

    @Bind(R.id.view_dashboard_icons_title_tv)
    protected TextView mTitleTV;

    /**
     * Null until onFinishInflate runs outside edit mode, so setPresenters needs that to have
     * happened.
     */
    private RecyclerView.Adapter<RecyclerViewHolder> mAdapter;

    /**
     * Starts as an empty list so the adapter reports zero items before any presenters arrive.
     */
    private List<DashboardIconItemPresenter> mPresenters = Collections.emptyList();

    public DashboardIconsView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    public DashboardIconsView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout manager is set even in edit mode so the layout editor can still draw the
        // empty strip; only the adapter is skipped there.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mIconGrid.setLayoutManager(linearLayoutManager);

        if (isInEditMode()) {
            return;
        }
        mAdapter = new CustomAdapter();
        mIconGrid.setAdapter(mAdapter);
    }

    @Override public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up on
     * the next rebind.
     */
    @Override public void setPresenters(@NonNull List<DashboardIconItemPresenter> presenters) {
        mPresenters = presenters;
        mAdapter.notifyDataSetChanged();
    }

    @Override public void hide() {
        // GONE also removes the strip's space from the parent layout, unlike INVISIBLE.
        setVisibility(GONE);
    }

    @Override @NotNull public Context context() {
        return getContext();
    }


    private class CustomAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        /**
         * Follows mPresenters, so the count changes only when setPresenters replaces the list.
         */
        @Override public int getItemCount() {
            return mPresenters.size();
        }

        @Override public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Only a DashboardIconItemView can take a presenter, so a row whose root is some other
            // view is left unbound. A recycled row gets its presenter replaced here.
            if (holder.itemView instanceof DashboardIconItemView) {
                final DashboardIconItemPresenter dashboardIconItemPresenter = mPresenters.get(position);
                DashboardIconItemView view = (DashboardIconItemView) holder.itemView;
                view.setPresenter(dashboardIconItemPresenter);
            }
        }

        @Override public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but with attachToRoot false gives the row the parent's
            // layout params without adding it; the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dashboard_icon_item, parent, false);
            return new RecyclerViewHolder(view);
        }

    }

    /**
     * Plain holder, since all per-row state lives in the row view's presenter.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        RecyclerViewHolder(View itemView) {
            super(itemView);
        }

    }
}
