// Replacement for Triad's TriadUtil (com.nhaarman.triad): finds the activity component and a view's presenter from a view's context.
package com.nhaarman.triad;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.view.View;

public final class TriadUtil {

    private TriadUtil() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <AC> AC findActivityComponent(@NonNull final Context context, @NonNull final View view) {
        return (AC) findActivity(context).getActivityComponent();
    }

    /**
     * Returns the presenter that the current screen keeps for the view's id, created on first use.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <P extends Presenter<?, ?>> P findPresenter(@NonNull final Context context, @NonNull final View view) {
        final Screen<?> screen = findActivity(context).getTriad().getCurrentScreen();
        if (screen == null) {
            throw new IllegalStateException("No screen is shown for " + view);
        }
        return (P) screen.getPresenter(view.getId());
    }

    @NonNull
    private static TriadAppCompatActivity<?, ?> findActivity(@NonNull final Context context) {
        Context current = context;
        while (!(current instanceof TriadAppCompatActivity)) {
            if (!(current instanceof ContextWrapper)) {
                throw new IllegalStateException("No TriadAppCompatActivity around " + context);
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return (TriadAppCompatActivity<?, ?>) current;
    }
}
