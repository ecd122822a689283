/*
 * Root view of the consent layout and the container the consent presenter controls. The binder
 * fills its two button fields. Each tap is passed unchanged to the presenter, which decides what
 * happens, so this view holds no state of its own.
 */
package com.solrorex.regioapp.lanbetec;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.RelativeLayoutContainer;

public class LanbetecView extends RelativeLayoutContainer<LanbetecPresenter, ActivityComponent> implements LanbetecContainer {

    /**
     * Filled by the generated binder, which is why these fields are protected and not private.
     */
    @Bind(R.id.view_lanbetec_accept_container)
    protected RelativeLayout mAccept;
    @Bind(R.id.view_lanbetec_deny_container)
    protected RelativeLayout mDeny;

    public LanbetecView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both constructors pass through to the container so the view can be inflated from XML.
     */
    public LanbetecView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor has no presenter, so edit mode stops here.
        if (isInEditMode()) {
            return;
        }
    }

    @OnClick(R.id.view_lanbetec_accept_container)
    public void onAcceptClicked() {
        // getPresenter resolves the presenter the screen created for this view.
        getPresenter().onAcceptClicked();
    }

    @OnClick(R.id.view_lanbetec_deny_container)
    public void onDenyClicked() {
        getPresenter().onDenyClicked();
    }
}
