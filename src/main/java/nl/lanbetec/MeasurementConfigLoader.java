/*
 * Reads a key-value library configuration from a resource manager class loaded by reflection and
 * applies it. Three settings are stored in the private SharedPreferences named after
 * MeasurementService. All other entries are forwarded to the CommsClient singleton when it exists,
 * and are returned. loadLibraryConfiguration is the entry point, and applyLibraryConfiguration can
 * also be called directly with a map.
 */
package nl.lanbetec;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import nl.lanbetec.movesmarter.measurement.MeasurementService;
import nl.lanbetec.movesmarter.measurement.MeasurementServiceResourceInterface;
import nl.lanbetec.movesmarter.measurement.comms.CommsClient;

public class MeasurementConfigLoader {

    public static Map<String, String> loadLibraryConfiguration(Context context){
        try {
            // Any failure in loading or applying, including a missing class or one that is not a
            // MeasurementServiceResourceInterface, is caught as Throwable and logged, and the
            // method then returns null.
            Class<?> c = Class.forName("nl.lanbetec.movesmarter.measurement.MeasurementServiceResourceManager");
            MeasurementServiceResourceInterface mri = (MeasurementServiceResourceInterface) c
                    .newInstance();

            Map<String, String> configuration = mri.getLibraryConfiguration();
            // A null configuration also yields null, and nothing is stored or forwarded.
            if (configuration != null)
                return applyLibraryConfiguration(context, configuration);
        } catch (Throwable t) {
            DebugLog.logErrorWithException("SensingModule", "Error retrieving library config", t);
        }

        return null;
    }

    // Stores the notification and auto-start settings in the service preferences;
    // all other entries are passed on and returned.
    public static Map<String, String> applyLibraryConfiguration(Context context, Map<String, String> configuration) {

        Map<String, String> filtered = new HashMap<>();

        for(String key : configuration.keySet()) {
            if (key.equals("permanent_notification")) {
                SharedPreferences sp = context
                        .getSharedPreferences(
                                MeasurementService.class.getName(),
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // commit writes synchronously, so the value is stored before the next key is
                // handled.
                editor.putString("permanent_notification", configuration.get(key));
                editor.commit();
            } else if (key.equals("no_notification")) {
                SharedPreferences sp = context
                        .getSharedPreferences(
                                MeasurementService.class.getName(),
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("no_notification", configuration.get(key));
                editor.commit();
            } else if (key.equals("start_measuring_automatically")) {
                SharedPreferences sp = context.getSharedPreferences(MeasurementService.class.getName(),
                        Context.MODE_PRIVATE);
                // The auto-start flag seeds sensing_stopped only when no value is stored yet, so
                // an existing stored state is not overwritten. The value "false" gives stopped =
                // true, and any other string gives false.
                if(!sp.contains("sensing_stopped")) {
                    SharedPreferences.Editor editor = sp.edit();
                    DebugLog.logInfo("SensingModule", "SensingModule::setLibraryConfiguration sensing stopped at start = " + configuration.get(key).equals("false"));
                    editor.putBoolean("sensing_stopped",
                            configuration.get(key).equals("false"));
                    editor.commit();
                }
            } else {
                filtered.put(key, configuration.get(key));
            }
        }

        // The filtered map is forwarded only when the CommsClient instance already exists; it is
        // returned either way.
        if(CommsClient.getInstance() != null)
            CommsClient.getInstance().setConfiguration(filtered);

        return filtered;
    }
}
