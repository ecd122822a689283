/*
 * Reacts to a found hotspot by running a RetrieveOffersTask, which fetches that hotspot's offers
 * from the HotspotApi and stores them in the OfferRepository. The task's onFinally then calls
 * onLoadingFinished, which reads the hotspot's offers back from the repository rather than using
 * the task result. It also refreshes the toolbar and shows a system notification for each offer
 * that is unopened or due for a reminder. A failed fetch sets an error flag that suppresses that
 * round's notifications and is cleared again afterwards.
 */
package com.solrorex.regioapp.estimote;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.MainActivity;
import com.solrorex.regioapp.api.HotspotApi;
import com.solrorex.regioapp.model.Hotspot;
import com.solrorex.regioapp.model.Offer;
import com.solrorex.regioapp.persistence.OfferRepository;
import com.solrorex.stan.async.AsyncTask;

import java.util.List;

public class OfferManager implements HotspotListener {

    private final @NonNull Context mContext;
    private final @NonNull HotspotApi mHotspotApi;
    private final @NonNull OfferRepository mOfferRepository;
    private final ApplicationComponent mApplicationComponent;
    /**
     * Set in onException and read and reset in onLoadingFinished. It is one flag shared by every
     * task, not one per hotspot.
     */
    private boolean mError = false;

    public OfferManager(@NonNull Context context, @NonNull HotspotApi hotspotApi,
            @NonNull OfferRepository offerRepository, @NonNull ApplicationComponent applicationComponent) {
        this.mContext = context;
        this.mHotspotApi = hotspotApi;
        this.mOfferRepository = offerRepository;
        this.mApplicationComponent = applicationComponent;
    }

    private void showNotification(Offer offer) {
        // Create intent that launches an activity
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The offer id travels as the "offerId" extra so the launched MainActivity can tell which
        // offer was tapped.
        intent.putExtra("offerId", offer.getId());
        // A distinct action per offer keeps the pending intents of different offers apart.
        intent.setAction("" + offer.getId());
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(offer.getTitle())
                .setContentText(offer.getTagline())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        // Sound
        notification.defaults |= Notification.DEFAULT_SOUND;

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notify using unique ID
        notificationManager.notify(Integer.parseInt(offer.getId()), notification);
    }

    @Override public void onHotspotFound(Hotspot hotspot) {
        new RetrieveOffersTask(hotspot.getId()).execute();
    }

    /**
     * Called after every fetch, whether it succeeded or not. Only offers that are unopened or ask
     * to be reminded are notified. The flag is reset after both branches, so the next fetch starts
     * without an error.
     */
    public void onLoadingFinished(String hotspotId) {
        if (!mError) {
            List<Offer> offers = mOfferRepository.findOffersByHotspotId(hotspotId);
            mApplicationComponent.refreshToolbar();
            for (Offer offer : offers) {
                if (!offer.isOpened() || offer.shouldBeReminded()) {
                    showNotification(offer);
                }
            }
        }
        mError = false;
    }

    private class RetrieveOffersTask extends AsyncTask<List<Offer>> {

        private final @NonNull String mId;

        public RetrieveOffersTask(@NonNull String id) {
            this.mId = id;
        }

        /**
         * Stores the fetched offers before returning them, so onLoadingFinished can find them by
         * hotspot id.
         */
        @Override public @Nullable List<Offer> call() throws Exception {
            List<Offer> offers = mHotspotApi.getOffers(this.mId).offers;
            mOfferRepository.create(offers);
            return offers;
        }

        @Override public void onException(@NonNull Exception e) {
            e.printStackTrace();
            mError = true;
        }

        /**
         * Passes the hotspot id on in both outcomes; onLoadingFinished uses mError to tell a
         * failed fetch from a successful one.
         */
        @Override public void onFinally() {
            onLoadingFinished(mId);
        }
    }
}
