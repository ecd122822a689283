/*
 * Scroll view for the navigation drawer, with three fixed entries (favorites, other regions, about
 * app) and a nested dynamic menu; it forwards taps to a DrawerPresenter. The constructor finds the
 * activity component and the presenter through TriadUtil. After inflation ButterKnife binds the
 * child views. Attaching to a window hands this view to the presenter with acquire, and detaching
 * gives it back with releaseContainer. The presenter drives the highlight through the
 * DrawerContainer setters, which all go through setSelectedView, so at most one fixed entry is
 * selected.
 */
package com.solrorex.regioapp.drawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.TriadUtil;

import org.jetbrains.annotations.NotNull;

public class DrawerView extends ScrollView implements DrawerContainer {

    @Bind(R.id.view_drawer_myfavoritestv) protected TextView mMyFavoritesTV;
    @Bind(R.id.view_drawer_viewotherregionstv) protected TextView mOtherRegionsTV;
    @Bind(R.id.view_drawer_aboutapptv) protected TextView mAboutAppTV;
    @Bind(R.id.view_drawer_dynamicmenu) protected DynamicMenuView mDynamicMenuView;

    @NonNull private final ActivityComponent mActivityComponent;
    @NonNull private final DrawerPresenter mPresenter;

    public DrawerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Presenter and component are resolved here, before the children exist, so they are available
     * as soon as the view is attached.
     */
    public DrawerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        mActivityComponent = TriadUtil.findActivityComponent(context, this);
        mPresenter = TriadUtil.findPresenter(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview the binding is skipped, so the bound fields stay null
        // there.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Inflated views finish inflating before they are attached, so the bound fields are
            // set by the time the presenter gets this container.
            mPresenter.acquire(this, mActivityComponent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Gives this container back to the presenter, the counterpart of acquire in
        // onAttachedToWindow.
        mPresenter.releaseContainer(this);
    }

    /**
     * Passes the presenter on to the nested menu view; this needs binding to have run, or
     * mDynamicMenuView is null.
     */
    @Override public void setDynamicMenuPresenter(final DynamicMenuPresenter dynamicMenuPresenter) {
        mDynamicMenuView.setPresenter(dynamicMenuPresenter);
    }

    @Override public void setMyFavoritesSelected() {
        setSelectedView(R.id.view_drawer_myfavoritestv);
    }

    @Override public void setOtherRegionsSelected() {
        setSelectedView(R.id.view_drawer_viewotherregionstv);
    }

    @Override public void setAboutAppSelected() {
        setSelectedView(R.id.view_drawer_aboutapptv);
    }

    @Override public void setNothingSelected() {
        // Resource ids are never 0, so passing 0 matches none of the three and clears them all.
        setSelectedView(0);
    }

    /**
     * Each entry's state is set by comparing ids, so one call selects at most one entry and clears
     * the rest; for example, the about id gives favorites false, other regions false, about true.
     */
    public void setSelectedView(final int viewResourceId) {
        mMyFavoritesTV.setSelected(viewResourceId == R.id.view_drawer_myfavoritestv);
        mOtherRegionsTV.setSelected(viewResourceId == R.id.view_drawer_viewotherregionstv);
        mAboutAppTV.setSelected(viewResourceId == R.id.view_drawer_aboutapptv);
    }

    @OnClick(R.id.view_drawer_myfavoritestv) public void onMyFavoritesViewClicked() {
        mPresenter.onMyFavoritesClicked();
    }

    @OnClick(R.id.view_drawer_viewotherregionstv) public void onOtherRegionsViewClicked() {
        mPresenter.onOtherRegionsClicked();
    }

    @OnClick(R.id.view_drawer_aboutapptv) public void onAboutAppViewClicked() {
        mPresenter.onAboutAppClicked();
    }

    /**
     * Container contract: the presenter gets the context through this view.
     */
    @NotNull @Override public Context context() {
        return getContext();
    }
}
