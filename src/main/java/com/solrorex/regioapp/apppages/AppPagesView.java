/*
 * Shows the page list inside a drawer layout with a toolbar. After inflation, except in the layout
 * editor, it makes the toolbar icon toggle the start drawer and attaches an adapter that reads the
 * shared list field. setInformationItems replaces that field and tells the adapter to refresh. A
 * row click maps its position back into the same list and asks the presenter to open that page.
 */
package com.solrorex.regioapp.apppages;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.AppPage;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

import java.util.List;

public class AppPagesView extends RelativeLayoutContainer<AppPagesPresenter, ActivityComponent> implements AppPagesContainer {

    @Bind(R.id.view_apppages_listview) protected ListView mListView;
    @Bind(R.id.view_toolbar) protected ToolbarView mToolbar;
    @Bind(R.id.view_apppages_drawerlayout) protected DrawerLayout mDrawerLayout;

    /**
     * Created only outside edit mode, so in the layout preview it stays null.
     */
    private InformationGroupAdapter mInformationGroupAdapter;
    /**
     * Keeps the caller's list by reference; it stays null until the first setInformationItems, and
     * the adapter treats null as zero rows.
     */
    private List<AppPage> mInformationGroups;

    public AppPagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppPagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout editor skips this block, so the preview needs no listener or adapter.
        if (!isInEditMode()) {

            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override public void onToolbarIconClicked() {

                    if ( mDrawerLayout.isDrawerOpen( Gravity.START ) ) {
                        mDrawerLayout.closeDrawer( Gravity.START );
                    } else {
                        mDrawerLayout.openDrawer( Gravity.START );
                    }
                }

                @Override public void onNotificationIconClicked() {

                }
            });

            mInformationGroupAdapter = new InformationGroupAdapter();
            mListView.setAdapter(mInformationGroupAdapter);
        }
    }

    @Override public void setTitle(@NonNull final String title) {
        mToolbar.setTitle(title);
    }

    @Override public void setInformationItems(@NonNull final List<AppPage> appPages) {
        mInformationGroups = appPages;
        // The adapter reads mInformationGroups directly, so the field must be assigned before this
        // refresh; for example, passing three pages makes getCount return 3 on the next layout.
        mInformationGroupAdapter.notifyDataSetChanged();
    }

    @OnItemClick(R.id.view_apppages_listview)
    public void onInformationItemClicked(int i) {
        // A row can only be clicked after the list is set, because getCount reports zero rows
        // while it is null; this check turns a broken assumption into a clear message.
        if (mInformationGroups == null) {
            throw new NullPointerException("mInformationGroups is null");
        }
        // Position i indexes straight into the list, so the adapter's rows and this list must stay
        // in the same order.
        getPresenter().onInformationItemClicked(mInformationGroups.get(i));
    }

    private class InformationGroupAdapter extends BaseAdapter {

        @Override public int getCount() {
            // Returning zero for a null list lets the ListView lay out before any data arrives.
            return mInformationGroups == null ? 0 : mInformationGroups.size();
        }

        @Override public AppPage getItem(int position) {
            if (mInformationGroups == null) {
                throw new NullPointerException("mInformationGroups is null");
            }
            return mInformationGroups.get(position);
        }

        @Override public long getItemId(int position) {
            // Row ids come from each page's getId, not from its position.
            return getItem(position).getId();
        }

        @Override public View getView(int i, View reuse, ViewGroup viewGroup) {
            // Reused rows are cast back to the row view; this adapter inflates only that one
            // layout, so any recycled view it receives has that type.
            AppPagesGroupListItemView result = (AppPagesGroupListItemView) reuse;
            if (result == null) {
                result = (AppPagesGroupListItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_apppages_item, viewGroup, false);
            }
            // Rebinds the image and title on every call, so a reused row never shows the previous
            // page.
            result.setInformationGroup(getItem(i));

            return result;
        }
    }

}
