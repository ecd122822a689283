/*
 * Callbacks that SensingLibraryInterface implementations send to listeners added through
 * addSensingModuleListener. Most ...Loaded methods hand over data together with a boolean refresh
 * flag, while several notify... methods carry no arguments at all. None of the 26 methods has a
 * body, so every implementing class must define all of them, and adding a method here breaks every
 * existing implementation.
 */
package nl.lanbetec.movesmarter.measurement;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import nl.lanbetec.movesmarter.measurement.domain.SLAward;
import nl.lanbetec.movesmarter.measurement.domain.SLIncentive;
import nl.lanbetec.movesmarter.measurement.domain.SLMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.SLPeriodStatistic;
import nl.lanbetec.movesmarter.measurement.domain.SLPersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.SLRegularTrip;
import nl.lanbetec.movesmarter.measurement.domain.SLSpentAward;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.SLDeviceState;

public interface SensingLibraryListener {

    /**
     * The boxed Boolean, Long and Double parameters can hold null, unlike the primitive sensing
     * flag.
     */
    public abstract void statusChanged(boolean sensing, Boolean state, Long startTime, Double oclockTime, String time);

    /**
     * Unlike most other ...Loaded callbacks, this one has no refresh flag.
     */
    public abstract void userPropertiesLoaded(Map<String, String> userProperties);

    public abstract void notifyTripMayHaveEnded();

    public abstract void notifyTripListChanged();

    public abstract void currentTripLocationsLoaded(List<SLMeasurement> tripLocations, boolean refresh);

    /**
     * The requested trip id is passed separately from the loaded trip, so the two can be compared.
     */
    public abstract void tripMeasurementLoaded(String requestedTripId, SLMeasurement notificationTrip, boolean refresh);

    public abstract void tripsLoaded(List<SLMeasurement> allTrips, boolean refresh);

    public abstract void mobilityProfileLoaded(SLMeasurement mobilityProfile, boolean refresh);

    public abstract void regularTripsLoaded(List<SLRegularTrip> regularTrips, boolean refresh);

    /**
     * The id is a primitive long, the same type that getRegularTripDetails takes.
     */
    public abstract void regularTripLoaded(long regularTripId, SLRegularTrip regularTrip, boolean refresh);

    public abstract void notifyMobilityProfilesChanged();
    
    public abstract void notifyAwardsChanged();
    
    public abstract void notifyIncentivesChanged();

    public abstract void libraryStarted();

    /**
     * Issues come as an EnumSet of SLDeviceState, so an empty set is a possible value.
     */
    public abstract void notifyDeviceState(EnumSet<SLDeviceState> deviceIssues);

    public abstract void notifyCustomEvent(String eventName, Map<String, String> eventData);

    public abstract void personalPlacesLoaded(List<SLPersonalPlace> personalPlaces,boolean refresh);

    public abstract void incentivesLoaded(List<SLIncentive> incentives, boolean refresh);

    /**
     * Two award lists are passed, split as the parameter names show.
     */
    public abstract void awardsLoaded(List<SLAward> awards, List<SLAward> awardsReceived, boolean refresh);

    /**
     * The count is a long, the same type that spendAwards returns.
     */
    public abstract void awardsSpent(long successAwardsExchanged, boolean reload, String message);

    public abstract void spentAwardsLoaded(List<SLSpentAward> spentAwards,List<SLSpentAward> spentAwardsReceived,boolean refresh);

    public abstract void notifyUserPropertiesChanged();

    public abstract void notifyOAuthCompleted(boolean success);

    public abstract void notifySensingResumed();

    public abstract void locationChanged();

    /**
     * The requestId is a long, the same type that getPeriodStatistics and
     * getRecentPeriodStatistics return. There is no refresh flag here.
     */
    public abstract void periodStatisticsLoaded(long requestId, SLPeriodStatistic[] slPeriodStatistics);

}
