/*
 * Lets the splash presenter toggle the loading indicator and the load-failure message.
 */
package com.solrorex.regioapp.splash;

import com.nhaarman.triad.Container;

public interface SplashContainer extends Container
{
    void setRefreshing();

    void setRefreshingDone();

    void showLoadingFailedMessage();

    void hideLoadingFailedMessage();
}
