/*
 * Turns a tap on one of six region entries into a Play Store view intent. Each handler looks up
 * that region's package name in string resources and passes it to navigateToApp, which appends it
 * to the store URL and starts an ACTION_VIEW activity. Every step needs the container's Context,
 * so each one first checks that a container is present and otherwise does nothing.
 */
package com.solrorex.regioapp.otherregions;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.BasePresenter;

public class OtherRegionsPresenter extends BasePresenter<OtherRegionsContainer, ActivityComponent> {

    /**
     * Base details URL; the package name is appended as the id query value, e.g. com.example.app
     * gives ...details?id=com.example.app.
     */
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    public OtherRegionsPresenter() {

    }

    /**
     * All six handlers follow this pattern: with no container present the tap is dropped silently
     * and no resource lookup happens.
     */
    public void onIJsseldeltaClicked(){
        if (container().isPresent()) {
            navigateToApp(container().get().context().getString(R.string.view_otherregions_ijsseldelta_package));
         }
    }

    public void onSallandClicked(){
        if (container().isPresent()) {
            navigateToApp(container().get().context().getString(R.string.view_otherregions_salland_package));
        }
    }

    public void onVechtdalClicked(){
        if (container().isPresent()) {
            navigateToApp(container().get().context().getString(R.string.view_otherregions_vechtdal_package));
        }
    }

    public void onWaterReijkClicked(){
        if (container().isPresent()) {
            navigateToApp(container().get().context().getString(R.string.view_otherregions_waterreijk_package));
        }
    }

    public void onHanzestedenClicked(){
        if (container().isPresent()) {
            navigateToApp(container().get().context().getString(R.string.view_otherregions_hanzesteden_package));
        }
    }

    public void onTwenteClicked(){
        if (container().isPresent()) {
            navigateToApp(container().get().context().getString(R.string.view_otherregions_twente_package));
        }
    }

    /**
     * Checks for a container again because it reads the Context itself to start the activity; the
     * URL is built by plain concatenation, so the package name is not encoded.
     */
    private void navigateToApp(@NonNull String packageName) {
        if (container().isPresent()) {
            String url = PLAY_STORE_URL + packageName;
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            container().get().context().startActivity(i);
        }
    }



}
