/*
 * Geographic reading whose latitude and longitude are primitive, while the boxed extras may be
 * null.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public interface SLLocation extends SLReading {

	double getLatitude();

	double getLongitude();

	Double getAltitude();

	Double getAccuracy();

	Double getBearing();

	Double getSpeed();

	String getStreet();

	String getCity();

	String getCountry();
}
