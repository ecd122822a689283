/*
 * Place tied to a person, giving its position, type, level and name, plus stay duration, share,
 * visit count and time patterns.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public interface SLPersonalPlace {

	double getLatitude();

	double getLongitude();

	Double getAccuracy();

	String getType();

	Integer getLevel();

	String getName();

	Long getId();

	Long getStayDuration();

	Double getStayPercentage();

	Long getLastChanged();

	String getDayhourPattern();

	String getWeekdayPattern();

	Integer getNumberOfVisits();

	Integer getDefaultObjective();

}
