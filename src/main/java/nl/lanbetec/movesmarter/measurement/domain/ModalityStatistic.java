/*
 * Statistics for one modality under one weather condition and rush-hour state: total time,
 * distance, average speed, cost, lost time and emissions, all fixed at construction and read
 * through getters only. The average speed is passed in rather than worked out from distance and
 * time, so callers must keep the three consistent.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.List;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

@SuppressWarnings("serial")
public class ModalityStatistic extends DomainObject implements SLModalityStatistic {

    private ModalityType modalityType;
    private String weatherCondition;
    private boolean inRushHour;
    private long totalTime;
    private double totalDistance;
    private double averageSpeed;
    private double totalCost;
    private long lostTime;
    /**
     * Stored as given, with no copy and no empty default, so it is null when the constructor
     * receives null, and changes the caller makes to the list show up here.
     */
    private List<SLEmission> totalEmission;

    /**
     * Every value comes from the caller; nothing is checked or derived, so a null modalityType or
     * weatherCondition is kept as is.
     */
    public ModalityStatistic(ModalityType modalityType, String weatherCondition, boolean inRushHour, long totalTime,
            double totalDistance, double averageSpeed, double totalCost, long lostTime, List<SLEmission> totalEmission) {
        this.modalityType = modalityType;
        this.weatherCondition = weatherCondition;
        this.inRushHour = inRushHour;
        this.totalTime = totalTime;
        this.totalDistance = totalDistance;
        this.averageSpeed = averageSpeed;
        this.totalCost = totalCost;
        this.lostTime = lostTime;
        this.totalEmission = totalEmission;
    }

    @Override
    public ModalityType getModalityType() {
        return modalityType;
    }

    @Override
    public double getTotalDistance() {
        return totalDistance;
    }

    @Override
    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public long getLostTime() {
        return lostTime;
    }

    @Override
    public double getAverageSpeed() {
        return averageSpeed;
    }

    @Override
    public double getTotalCost() {
        return totalCost;
    }

    @Override
    public List<SLEmission> getTotalEmission() {
        return totalEmission;
    }

    @Override
    public boolean isInRushHour() {
        return inRushHour;
    }

    @Override
    public String getWeatherCondition() {
        return weatherCondition;
    }
}
