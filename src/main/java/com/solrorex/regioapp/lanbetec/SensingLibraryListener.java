/*
 * Receives callbacks from the sensing library, but only the library-started callback does
 * anything. When it fires and the user has enabled sensing, an AsyncTask creates an account for a
 * device token, then starts measuring. The token is a random UUID, generated once and kept in
 * shared preferences, so later starts reuse the same identity. The domain and group come from
 * string resources.
 */
package com.solrorex.regioapp.lanbetec;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.lanbetec.movesmarter.measurement.SensingLibraryImpl;
import nl.lanbetec.movesmarter.measurement.domain.SLAward;
import nl.lanbetec.movesmarter.measurement.domain.SLIncentive;
import nl.lanbetec.movesmarter.measurement.domain.SLMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.SLPeriodStatistic;
import nl.lanbetec.movesmarter.measurement.domain.SLPersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.SLRegularTrip;
import nl.lanbetec.movesmarter.measurement.domain.SLSpentAward;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.SLDeviceState;

public class SensingLibraryListener implements nl.lanbetec.movesmarter.measurement.SensingLibraryListener {

    private final SensingLibraryImpl mSensingLib;
    /**
     * Used for resources and preferences inside the inner task.
     */
    private Context mContext;

    public SensingLibraryListener(final SensingLibraryImpl sensingLibrary, final Context context) {
        mSensingLib = sensingLibrary;
        mContext = context;
    }

    /**
     * All empty callbacks ignore the library's events; only libraryStarted reacts.
     */
    @Override public void statusChanged(final boolean sensingEnabled, final Boolean serverEnabled, final Long serverId, final Double lastSync,
            final String baseurl) {

    }

    @Override public void userPropertiesLoaded(final Map<String, String> userProperties) {

    }

    @Override public void locationChanged() {

    }

    @Override public void tripMeasurementLoaded(final String id, final SLMeasurement measurement, final boolean isPartial) {

    }

    @Override public void regularTripLoaded(final long id, final SLRegularTrip regularTrip, final boolean isPartial) {

    }

    @Override public void mobilityProfileLoaded(final SLMeasurement profile, final boolean isPartial) {

    }

    @Override public void incentivesLoaded(final List<SLIncentive> incentives, final boolean isPartial) {

    }

    @Override public void awardsLoaded(final List<SLAward> freeAwards, final List<SLAward> paidAwards, final boolean isPartial) {

    }

    @Override public void spentAwardsLoaded(final List<SLSpentAward> sharedAwards, final List<SLSpentAward> usedAwards, final boolean isPartial) {

    }

    @Override public void notifyTripListChanged() {

    }

    @Override public void notifyIncentivesChanged() {

    }

    @Override public void notifyAwardsChanged() {

    }

    @Override public void notifyMobilityProfilesChanged() {

    }

    @Override public void notifyUserPropertiesChanged() {

    }

    @Override public void tripsLoaded(final List<SLMeasurement> trips, final boolean isPartial) {

    }

    @Override public void regularTripsLoaded(final List<SLRegularTrip> regularTrips, final boolean isPartial) {

    }

    @Override public void personalPlacesLoaded(final List<SLPersonalPlace> personalPlaces, final boolean isPartial) {

    }

    @Override public void currentTripLocationsLoaded(final List<SLMeasurement> tripLocations, final boolean isPartial) {

    }

    @Override
    public void libraryStarted() {
        // Only a stored true from the consent screen leads to account creation; false or an unset
        // flag skips it.
        if (SharedPreferencesAccessor.getInstance().readBoolean(Key.ENABLE_LANBETEC)) {
            //Time to get OAuth credentials
            CreateTokenUserTask createTokenUserTask = new CreateTokenUserTask();
            // Each start with the flag set runs a new task; the token stays the same because
            // getToken reuses the stored value.
            createTokenUserTask.execute();
        }
    }

    @Override public void notifyOAuthCompleted(final boolean success) {

    }

    @Override public void notifyTripMayHaveEnded() {

    }

    @Override public void notifyDeviceState(final EnumSet<SLDeviceState> deviceStates) {

    }

    @Override public void periodStatisticsLoaded(final long requestId, final SLPeriodStatistic[] periodStats) {

    }

    @Override public void awardsSpent(final long requestId, final boolean success, final String message) {

    }

    @Override public void notifyCustomEvent(final String id, final Map<String, String> properties) {

    }

    @Override public void notifySensingResumed() {

    }

    /**
     * Creates a token and account
     */
    private class CreateTokenUserTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captured in the constructor on the calling thread, so the background step only performs
         * the library call.
         */
        private String token;
        private String domain;
        private String group;
        private String email;

        public CreateTokenUserTask() {
            token = getToken();
            domain = mContext.getString(R.string.lanbetec_domain);
            group = mContext.getString(R.string.lanbetec_group);
            // No email is sent; the account is identified by the token alone.
            email = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The call blocks, which is why it runs in doInBackground and not on the main thread.
            int status = mSensingLib.createAccountForToken(token, domain, group, email);
            // A nonzero status or missing OAuth credentials counts as failure; the failure is only
            // logged with the status, not reported to the user.
            if (status != 0 || !mSensingLib.hasOAuthCredentials()) {
                Log.e("lanbetec", "Er is iets misgegaan met het aanmaken van een UserAccount " + status + ".");
            }
            return null;
        }

        public String getToken() {
            SharedPreferencesAccessor preferencesAccessor = SharedPreferencesAccessor.getInstance(mContext);
            // The UUID is created only on first use. For example, a fresh install stores one
            // value, and every later call returns that same string.
            if (!preferencesAccessor.contains(Key.LANBETEC_IDENTIFIER)) {
                final String token = UUID.randomUUID().toString();
                preferencesAccessor.put(Key.LANBETEC_IDENTIFIER, token);
            }
            return preferencesAccessor.readString(Key.LANBETEC_IDENTIFIER);
        }

        /**
         * Method is called on the mainthread after the account is created.
         * It starts the measurements.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs whether or not account creation succeeded; the guard only avoids a second start
            // when measurement is already running.
            if (!mSensingLib.isMeasuring()) {
                mSensingLib.startMeasuring();
            }
        }
    }
}
