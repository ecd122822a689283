/*
 * Implements the resource interface with fixed values: a hard-coded activity class name, a
 * drawable icon, no background colour, and texts read from string resources through the service
 * passed in.
 */
package nl.lanbetec.movesmarter.measurement;

import com.solrorex.regioapp.R;

import java.util.HashMap;
import java.util.Map;

public class MeasurementServiceResourceManager implements MeasurementServiceResourceInterface
{

    public MeasurementServiceResourceManager()
    {

    }

    public String getMainActivityClassName(MeasurementService measurementService)
    {
        return "com.solrorex.regioapp.MainActivity";
    }

    public int getNotificationIcon(MeasurementService measurementService)
    {
        return R.drawable.status;
    }

    /**
     * Returning null means no colour is given; the Integer return type is what allows null here.
     */
    public Integer getNotificationBackgroundColor(MeasurementService measurementService)
    {
        return null;
    }

    public CharSequence getServiceActiveText(MeasurementService measurementService)
    {
        // The service serves as the Context for the string lookup, so it must not be null; the
        // same holds for the two methods below.
        return measurementService.getString(R.string.lanbetec_service_active);
    }

    public CharSequence getServiceStartedMessage(MeasurementService measurementService)
    {
        return measurementService.getString(R.string.lanbetec_service_started);
    }

    public CharSequence getServiceTitle(MeasurementService measurementService)
    {
        return measurementService.getString(R.string.lanbetec_service_title);
    }

    public Map<String, String> getLibraryConfiguration()
    {
        // A new map is built on every call, so a caller may change it without affecting later
        // calls.
        final Map<String, String> conf = new HashMap<String, String>();
        conf.put(SensingLibraryInterface.LOAD_TRIP_LOCATIONS, "false");
        conf.put(SensingLibraryInterface.LOAD_MOBILITY_PROFILES, "false");
        conf.put(SensingLibraryInterface.LOAD_INCENTIVES, "false");
        conf.put(SensingLibraryInterface.LOAD_AWARDS, "false");
        conf.put(SensingLibraryInterface.PERMANENT_NOTIFICATION, "false");
        conf.put(SensingLibraryInterface.START_MEASURING_AUTOMATICALLY, "false");
        // This is the only value that is not a boolean string. NO_NOTIFICATION is the only key set
        // to "true", and every load, permanent notification and auto-start option is set to
        // "false".
        conf.put(SensingLibraryInterface.SENSING_TYPE, "Light");
        conf.put(SensingLibraryInterface.NO_NOTIFICATION, "true");
        return conf;
    }
}
