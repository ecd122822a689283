/*
 * Aggregated travel figures for an observation period: five totals set once in the constructor and
 * three lists that start empty. Modality statistics and emissions can be replaced through setters.
 * The getters hand out the live lists, not copies, so whatever a caller adds shows up here.
 * regularTrips has no setter, so it can only be filled by adding to the list that getRegularTrips
 * returns.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class MobilityProfileReading extends AbstractReading implements SLMobilityProfile {

    private long totalObservationTime;
    private double totalTravelDistance;
    private long totalTravelTime;
    private double totalCost;
    private long totalLostTime;
    /**
     * The lists start empty rather than null, so the getters return null only after a setter is
     * given null.
     */
    private List<SLModalityStatistic> modalityStatistics = new ArrayList<SLModalityStatistic>();
    private List<SLEmission> totalEmission = new ArrayList<SLEmission>();
    private List<SLRegularTrip> regularTrips = new ArrayList<SLRegularTrip>();

    /**
     * The constructor leaves the three lists empty; the statistics and emissions are attached
     * afterwards through the setters.
     */
    public MobilityProfileReading(long totalObservationTime, double totalTravelDistance, long totalTravelTime, double totalCost,
            long totalLostTime) {
        this.totalObservationTime = totalObservationTime;
        this.totalTravelDistance = totalTravelDistance;
        this.totalTravelTime = totalTravelTime;
        this.totalCost = totalCost;
        this.totalLostTime = totalLostTime;
    }

    @Override
    public long getTotalObservationTime() {
        return totalObservationTime;
    }

    @Override
    public double getTotalCost() {
        return totalCost;
    }

    @Override
    public List<SLEmission> getTotalEmission() {
        return totalEmission;
    }

    /**
     * Stores the given list itself, with no copy, so later changes made by the caller are visible
     * through getTotalEmission.
     */
    public void setTotalEmission(List<SLEmission> totalEmission) {
        this.totalEmission = totalEmission;
    }

    @Override
    public long getTotalLostTime() {
        return totalLostTime;
    }

    @Override
    public double getTotalTravelDistance() {
        return totalTravelDistance;
    }

    @Override
    public long getTotalTravelTime() {
        return totalTravelTime;
    }

    @Override
    public List<SLModalityStatistic> getModalityStatistics() {
        return modalityStatistics;
    }

    public void setModalityStatistics(List<SLModalityStatistic> modalityStatistics) {
        this.modalityStatistics = modalityStatistics;
    }

    public List<SLRegularTrip> getRegularTrips() {
        return regularTrips;
    }
}
