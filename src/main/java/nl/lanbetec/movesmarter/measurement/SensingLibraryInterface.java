package nl.lanbetec.movesmarter.measurement;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

import nl.lanbetec.movesmarter.measurement.comms.OAuthRequestHelperInterface;
import nl.lanbetec.movesmarter.measurement.domain.SLPersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.SLSensingSuspendedState;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityRole;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.SLPeriodType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TravelObjectiveType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.UnitType;

/**
 * Many loaders here return void. Their results can only reach the caller through side effects,
 * such as callbacks on a SensingLibraryListener added with addSensingModuleListener.
 */
public interface SensingLibraryInterface
{

    /**
     * Keys for setLibraryConfiguration. Values are strings, for example "true"/"false" flags or
     * "Light" for SENSING_TYPE, as MeasurementServiceResourceManager sets them.
     */
    String LOAD_TRIP_LOCATIONS = "load_trip_locations";
    String LOAD_MOBILITY_PROFILES = "load_mobility_profiles";
    String LOAD_INCENTIVES = "load_incentives";
    String LOAD_AWARDS = "load_awards";
    String PERMANENT_NOTIFICATION = "permanent_notification";
    String START_MEASURING_AUTOMATICALLY = "start_measuring_automatically";
    String SENSING_TYPE = "sensing_type";
    String NO_NOTIFICATION = "no_notification";

    String INTENT_URI = "intent_uri";

    //API
    public abstract void start();

    public abstract void stopMeasuring();

    public abstract void startMeasuring();

    public abstract OAuthRequestHelperInterface getOAuthRequestHelper();


    public abstract void resumeSensing();

    /**
     * Pass the same instance to removeSensingModuleListener to stop its callbacks.
     */
    public abstract void addSensingModuleListener(SensingLibraryListener sl);

    public abstract void removeSensingModuleListener(SensingLibraryListener sl);

    public abstract void checkDeviceState();

    /**
     * Trip ids are Strings here and in setTripProperties, but long in getMobilityProfile and a
     * Long in sendFeedback. Converting between them is left to the caller.
     */
    public abstract void getTripDetails(String tripId);

    public abstract void getCurrentTripLocations();

    public abstract void getTrips(boolean forceload);

    public abstract void refreshStatus();

    public abstract void refreshMobilityProfiles();

    public abstract void getRegularTrips();

    public abstract void getRegularTripDetails(long regularTripId);

    public abstract void logout();

    public abstract boolean isMeasuring();

    /**
     * relatedTripId is boxed, so null can be passed when the feedback concerns no trip.
     */
    public abstract void sendFeedback(String kind, Long relatedTripId, String message);

    public abstract void setLibraryConfiguration(Map<String, String> configurationOptions);

    public abstract boolean addEvent(String eventCategory, String eventAction, String eventName);

    public abstract void setLogging(boolean shouldLog);

    public abstract void startMeasuringManually();

    /**
     * The returned SLPersonalPlace has the type createTrip expects for origin and destination.
     */
    public abstract SLPersonalPlace createPersonalPlace(String characterizingName, double latitude, double longitude, String placeCategory);

    public abstract void getPersonalPlaces();

    /**
     * distanceEstimation and regularTripIdForPlanning are boxed and accept null. All other numbers
     * must be given.
     */
    public abstract boolean createTrip(long plannedStartTime, long actualEndTime, ModalityType modality, SLPersonalPlace origin, SLPersonalPlace destination, Double distanceEstimation, TravelObjectiveType objectiveType, ModalityRole modalityRole, Long regularTripIdForPlanning);

    /**
     * The three map-based setters take Object values. Matching single-property setters follow
     * further down, with the same id types.
     */
    public abstract void setPersonalPlaceProperties(long personalPlaceId, Map<String, Object> personalPlaceProperties);

    public abstract void setRegularTripProperties(long regularTripId, Map<String, Object> regularTripProperties);

    public abstract void setTripProperties(String tripId, Map<String, Object> tripProperties);

    public abstract void getIncentives();

    public abstract void getIncentives(boolean forceload);

    public abstract void getSpentAwards();

    public abstract void getAwards();

    public abstract void getAwards(boolean forceload);

    public abstract void getUserProperties();

    public abstract void getUserProperties(boolean forceload);

    public abstract long spendAwards(double quantity, UnitType unitType, long awardId, String reference, String description);

    public abstract void setUserProperties(Map<String, String> userProperties);

    public abstract void addUserProperties(Map<String, String> userProperties);

    public abstract SLSensingSuspendedState getSuspendedState();

    public abstract void suspendSensingForTimeout(long timeout);

    public abstract int renameAccountForToken(String password, Map<String, String> userProperties);

    public abstract int renameAccount(String oldUsername, String newUsername, Map<String, String> userProperties);

    public abstract void getMobilityProfile(long tripId);

    public abstract void handlePushMessage(String notificationId, Bundle extras);

    /**
     * Checks if a user is logged in via OAuth.
     *
     * @return true if a user is logged in via OAuth, false otherwise
     */
    public abstract boolean hasOAuthCredentials();

    /**
     * Associates OAuth consumer key and secret with an application.
     *
     * @param consumerKey     the consumer key
     * @param consumerSecret  the consumer secret
     * @param applicationName the name of the application
     */
    public abstract void setOAuthConsumer(String consumerKey, String consumerSecret, String applicationName);

    /**
     * @return the consumer key passed to setOAuthConsumer
     */
    public abstract String getOAuthKey();

    /**
     * @return the consumer secret passed to setOAuthConsumer
     */
    public abstract String getOAuthSecret();

    /**
     * Associates OAuth access token and secret with a user for signing HTTP requests.
     *
     * @param token       OAuth access token obtained during OAuth authorization
     * @param tokenSecret OAuth access token secret obtained during OAuth authorization
     */
    public abstract void setOAuthCredentials(String token, String tokenSecret);

    /**
     * Creates a set of OAuth access credentials using username and password.
     *
     * @param username       The username that will be used to create the access credential set
     * @param password       The password
     * @param userProperties
     * @return Returns the HTTP response status code of the server.  For status code globals, see {@link
     *         java.net.HttpURLConnection}.
     */
    public abstract int createAccountForUser(String username, String password, String clientId, String userId, Map<String, String> userProperties);

    /**
     * Creates a set of OAuth access credentials using an account token.
     *
     * @param accountToken   The account token that will be used to create the access credential set
     * @param clientId       The client ID that will be used for the access credential set
     * @param userId         The user ID that will be used for the access credential set
     * @return Returns the HTTP response status code of the server.  For status code globals, see {@link
     *         java.net.HttpURLConnection}.
     */
    public abstract int createAccountForToken(String accountToken, String clientId, String userId, String message);

    /**
     * Retrieves the OAuth access token from the authorization service, using the
     * request token and verifier contained within the supplied <code>accessTokenCallback</code>
     * URI. If retrieving the access token succeeds, it is associated with the
     * application using {@link #setOAuthCredentials(String, String)}.
     *
     * @param accessTokenCallback callback URI with request token and verifier
     * @return true if retrieving access token succeeded, false otherwise
     */
    public abstract boolean retrieveOAuthAccessToken(Uri accessTokenCallback);

    /**
     * Removes associated OAuth credentials from library and clears the user's
     * cookies.
     */
    public abstract void clearCookies();

    /**
     * Displays a view with the authorization URL, load URL via GET and register listener that
     * intercepts OAuth authorization process.
     *
     * @param authUrl the authorization URL
     * @return the created view
     */
    public abstract View displayOAuthView(String authUrl);

    /**
     * Displays a view with the authorization URL, load URL via GET and register listener that
     * intercepts OAuth authorization process.
     *
     * @param authUrl  the authorization URL
     * @param language language code
     * @return the created view
     */
    public abstract View displayOAuthView(String authUrl, String language);

    /**
     * This should be called when the application has been activated.
     * @param activity the activity hosting the GUI components.
     */
    void initActivity(Activity activity);

    /**
     * These declarations have no modifiers, but interface methods are implicitly public and
     * abstract, just like those above.
     */
    public long getStartedSince();

    public int login(String url, String userName, String password);

    /**
     * This differs from the other createAccountForUser only in the last parameter, Map or String.
     * A bare null literal there makes the call ambiguous and fails to compile, so cast it.
     */
    public int createAccountForUser(String username, String password, String clientId, String userId, String message);

    public int forgotPassword(String url, String userName);

    /**
     * Both return a long. SensingLibraryListener.periodStatisticsLoaded receives a long requestId
     * of the same type.
     */
    public long getPeriodStatistics(SLPeriodType slPeriodType, boolean useDeviceTimezone, long referenceTime, long timeout);

    public long getRecentPeriodStatistics(SLPeriodType slPeriodType, boolean useDeviceTimezone, long referenceTime, long timeout);

    public void setSensingPeriod(long startTime, long endTime);

    public void setTripListMaxLength(int maxTrips, long maxTripAge);

    /**
     * Callers get a deprecation warning. Unlike setLibraryConfiguration, this one takes Object
     * values.
     */
    @Deprecated
    public void setSensingConfiguration(Map<String, Object> sensingConfiguration);

    /**
     * Single-property variants of setTripProperties, setRegularTripProperties and
     * setPersonalPlaceProperties. They keep the String trip id and the long ids for regular trips
     * and places.
     */
    public void setTripProperty(String tripId, String tripProperty, Object value);

    public void setRegularTripProperty(long regularTripId, String regularTripProperty, Object value);

    public void setPersonalPlaceProperty(long personalPlaceId, String personalPlaceProperty, Object value);

    public String generateSignature(long timestamp, String body);

}
