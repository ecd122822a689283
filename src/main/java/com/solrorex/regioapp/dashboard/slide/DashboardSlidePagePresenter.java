/*
 * Drives one page of the dashboard slide pager. On gaining control it fills the page from its
 * slide and marks it non-clickable for slide types that lead nowhere. On a click it opens an event
 * screen or an external link, depending on the type. isClickable and onClick switch on the same
 * types, so a new type must be added to both or they throw.
 */
package com.solrorex.regioapp.dashboard.slide;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.eventdetail.EventDetailScreen;
import com.solrorex.regioapp.model.Slide;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

public class DashboardSlidePagePresenter extends BasePresenter<DashboardSlidePageContainer, ActivityComponent> {

    private final Slide mSlide;

    private final Triad mTriad;

    public DashboardSlidePagePresenter(@NonNull Slide slide, Triad triad) {
        mSlide = slide;
        mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull DashboardSlidePageContainer container, @NonNull ActivityComponent component) {
        container.setTitle(mSlide.getTitle());
        container.setSubtitle(mSlide.getLink());
        container.setDescription(mSlide.getDescription());
        container.setImage(mSlide.getImage().getUrl());

        // Site and news slides are marked not clickable. An unknown type throws
        // IllegalStateException here, after the texts and image have already been set.
        if (!isClickable()) {
            container.setNotClickable();
        }
    }

    public void onClick() {
        // Site and news slides were already made non-clickable, so their case does nothing if a
        // click still arrives.
        switch (mSlide.getTypeid()) {
            case Slide.TYPE_SITE:
            case Slide.TYPE_NEWS:
                break;
            case Slide.TYPE_EVENT:
                goToEventScreen();
                break;
            case Slide.TYPE_EXTERNAL:
                goToExternalPage();
                break;
            default:
                throw new IllegalStateException("Illegal slide typeid :" + mSlide.getTypeid());
        }
    }

    private boolean isClickable() {
        boolean isClickable;
        switch (mSlide.getTypeid()) {
            case Slide.TYPE_SITE:
            case Slide.TYPE_NEWS:
                isClickable = false;
                break;
            case Slide.TYPE_EVENT:
            case Slide.TYPE_EXTERNAL:
                isClickable = true;
                break;
            default:
                throw new IllegalStateException("Illegal slide typeid :" + mSlide.getTypeid());
        }
        return isClickable;
    }

    /**
     * An event slide whose event is null leaves the click with no effect.
     */
    private void goToEventScreen() {
        if (mSlide.getEvent() != null) {
            mTriad.goTo(new EventDetailScreen(mSlide.getEvent()));
        }
    }

    private void goToExternalPage() {
        // ACTION_VIEW with the slide's URL lets the system choose which installed app handles it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(mSlide.getUrl()));
        mTriad.startActivity(i);
    }

}
