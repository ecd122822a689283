/*
 * Holds one position fix, built either from an Android Location or from explicit values, and
 * measures distances between fixes. Altitude, accuracy, speed and bearing are boxed fields that
 * stay null when unknown. The has methods test these fields for null, while the getters for
 * altitude, accuracy and speed return zero instead. Both distance methods use one private routine
 * that iteratively solves the inverse problem on an ellipsoid with the radii given in the code,
 * writing into a caller-supplied float array.
 */
package nl.lanbetec;

import android.location.Location;

public class GeoLocation {

    // Copies the values of an Android location; optional values stay null when absent.
    public GeoLocation(Location l) {
        timestamp = l.getTime();
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        if (l.hasAltitude()) {
            altitude = l.getAltitude();
        }
        if (l.hasAccuracy()) {
            accuracy = l.getAccuracy();
        }
        provider = l.getProvider();
        if (l.hasSpeed()) {
            speed = l.getSpeed();
        }
        if (l.hasBearing()) {
            bearing = l.getBearing();
        }
    }

    /**
     * Altitude and accuracy are boxed from the arguments, so hasAltitude and hasAccuracy report
     * true even for zero; speed and bearing are not set here and stay null.
     */
    public GeoLocation(long timestamp, double latitude, double longitude,
                       double altitude, float accuracy, String provider) {
        super();
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        // Returns 0.0 when no altitude is known; call hasAltitude to tell that apart from a real
        // altitude of zero.
        return (altitude == null) ? 0.0 : altitude;
    }

    public float getAccuracy() {
        return (accuracy == null) ? 0.0f : accuracy;
    }

    public float getSpeed() {
        return (speed == null) ? 0.0f : speed;
    }

    public String getProvider() {
        return provider;
    }

    public boolean hasSpeed() {
        return (speed != null);
    }

    public boolean hasAccuracy() {
        return (accuracy != null);
    }

    public boolean hasBearing() {
        return (bearing != null);
    }

    public boolean hasAltitude() {
        return (altitude != null);
    }

    /**
     * Unlike the other optional getters this returns the boxed value, so it is null when no
     * bearing was set.
     */
    public Float getBearing() {
        return bearing;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Passes a one-element array, so the routine fills in only the distance in meters and skips
     * both bearings; other must not be null.
     */
    public double distanceTo(GeoLocation other) {
        float[] result = new float[1];
        computeDistance(this.latitude, this.longitude, other.latitude, other.longitude, result);
        return result[0];
    }

    public static double distanceBetween(double startLatitude, double startLongitude,
                                         double endLatitude, double endLongitude) {
        float[] dist = new float[1];
        computeDistance(startLatitude, startLongitude, endLatitude, endLongitude, dist);
        return dist[0];
    }

    // Iterative ellipsoid distance (Vincenty's inverse formula); results[0] is the distance in meters,
    // results[1] and results[2], when present, the initial and final bearing in degrees.
    private static void computeDistance(double startLatitude, double startLongitude,
                                        double endLatitude, double endLongitude, float[] results) {
        double EARTH_EQUATORIAL_RADIUS = 6378137.0;
        double EARTH_POLAR_RADIUS = 6356752.3142;

        // f is the flattening, about 0.003353 for these radii; eps2 is the squared second
        // eccentricity, about 0.006739, used below to form uSq.
        double f = (EARTH_EQUATORIAL_RADIUS - EARTH_POLAR_RADIUS) / EARTH_EQUATORIAL_RADIUS;
        double eps2 = ((EARTH_EQUATORIAL_RADIUS * EARTH_EQUATORIAL_RADIUS) - (EARTH_POLAR_RADIUS * EARTH_POLAR_RADIUS)) / (EARTH_POLAR_RADIUS * EARTH_POLAR_RADIUS);

        // Convert lat/long to radians
        startLatitude *= Math.PI / 180.0;
        startLongitude *= Math.PI / 180.0;
        endLatitude *= Math.PI / 180.0;
        endLongitude *= Math.PI / 180.0;

        double b = EARTH_POLAR_RADIUS;

        double L = endLongitude - startLongitude;
        double U1 = Math.atan((1-f) * Math.tan(startLatitude));
        double U2 = Math.atan((1-f) * Math.tan(endLatitude));

        double sinU1 = Math.sin(U1);
        double cosU1 = Math.cos(U1);
        double sinU2 = Math.sin(U2);
        double cosU2 = Math.cos(U2);

        double cosU1cosU2 = cosU1 * cosU2;
        double sinU1sinU2 = sinU1 * sinU2;

        // lambda starts at the plain longitude difference and is refined each pass; the loop runs
        // at most 20 times and, if it has not converged by then, keeps the values of the last
        // pass.
        double lambda = L;
        int iter = 0;
        double sinLambda = 0, cosLambda = 0, sigma = 0, A = 0, deltaSigma = 0;
        while (iter < 20) {
            cosLambda = Math.cos(lambda);
            sinLambda = Math.sin(lambda);
            double t1 = cosU2 * sinLambda;
            double t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            double sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
            double cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            // Coincident points give sinSigma 0; sinAlpha is then forced to 0, sigma becomes 0 and
            // the final distance is 0.
            double sinAlpha = (sinSigma == 0) ? 0.0 : cosU1cosU2 * sinLambda / sinSigma;
            double cosSqAlpha = 1 - sinAlpha*sinAlpha;
            // cosSqAlpha is 0 for a line along the equator, and cos2SigmaM is then set to 0
            // instead of dividing by zero. Example: two equator points 1 degree apart give
            // sinAlpha 1, uSq 0, A 1, B 0 and C 0, so lambda converges to L/(1-f).
            double cos2SigmaM = (cosSqAlpha == 0) ? 0.0 : cosSigma - 2*sinU1sinU2/cosSqAlpha;

            double uSq = cosSqAlpha * eps2;
            A = 1 + (uSq/16384)*(4096+uSq*(-768+uSq*(320-175*uSq)));
            double B = (uSq/1024) * (256+uSq*(-128+uSq*(74-47*uSq)));
            double C = f/16*cosSqAlpha*(4+f*(4-3*cosSqAlpha));
            double cos2SMSq = cos2SigmaM * cos2SigmaM;
            deltaSigma = B*sinSigma * (cos2SigmaM + (B/4)*(cosSigma*(-1+2*cos2SMSq)-(B/6)*cos2SigmaM*(-3+4*sinSigma*sinSigma)*(-3+4*cos2SMSq)));

            double lambdaOrig = lambda;
            double lambdaNew = L + (1-C) * f * sinAlpha *
                    (sigma + C*sinSigma*(cos2SigmaM+C*cosSigma*(-1+2*cos2SigmaM*cos2SigmaM)));
            if (Math.abs((lambdaNew - lambdaOrig) / lambdaNew) < 1e-12) {
                break;
            }
            iter++;
            lambda = lambdaNew;
        }

        // Distance along the ellipsoid in meters. In the equator example sigma equals L/(1-f) and
        // deltaSigma is 0, so s = b*L/(1-f) = a*L, about 111319 m.
        double s = b*A*(sigma-deltaSigma);

        results[0] = (float)(s);
        // Bearings are written only when the caller's array has room for them, in degrees between
        // -180 and 180 as given by atan2.
        if (results.length > 1) {
            results[1] = (float)((float)Math.atan2(cosU2*sinLambda, cosU1*sinU2-sinU1*cosU2*cosLambda) * (180.0 / Math.PI));  // bearing 1
            if (results.length > 2) {
                results[2] = (float)((float)Math.atan2(cosU1*sinLambda, -sinU1*cosU2+cosU1*sinU2*cosLambda) * (180.0 / Math.PI));  // bearing 2
            }
        }
    }

    private double latitude;
    private double longitude;
    private Double altitude;
    private Float accuracy;
    private long timestamp;
    private String provider;
    private Float speed;
    private Float bearing;
}
