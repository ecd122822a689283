package nl.lanbetec;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DeviceUtils {
	//the movesmarter directory on the SD card
	private static File logDirectory;
	
	static {
		// Any failure here leaves logDirectory null.
		try {
			logDirectory = new File(Environment.getExternalStorageDirectory(), "movesmarter");
		} catch (Throwable ignored) {}
	}

	/**
	 * opens the specified log file on the SD card for output.<br>
	 * The extension .log is automatically appended to <code>filename</code><br>
	 * If <code>no_datetime</code> is false the current date and time are appended as well to the <code>filename</code><br>
	 * Logfiles are written in /movesmarter
	 * @param filename the logfile's filename (without extension)
	 * @param no_datetime do not append the current date and time to the filename
	 * @return the opened PrintStream or null when the SD card is not available and writable
	 */
	public static PrintStream openLogFile(String filename, boolean no_datetime) {
		// With the date, "trip" becomes "trip-" plus the formatted date and time, then ".log" is
		// added.
		String fileNameToUse = (!no_datetime) ? filename + "-" + DateFormatter.formatDateTime(new Date()) : filename;
		fileNameToUse += ".log";

		// Only a mounted, writable card is used; any other state returns null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (!logDirectory.exists()) {
				// mkdir creates only the last directory level and its result is ignored; a failure
				// surfaces as a null return below.
				logDirectory.mkdir();
			}
			File file = new File(logDirectory, fileNameToUse);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					return null;
				}
			}

			try {
				// This stream truncates an existing file of the same name; the caller owns it and
				// must close it.
				return new PrintStream(new FileOutputStream(file));
			} catch (FileNotFoundException e) {
				//return null
			}
		}
		//SD card not (writable): return null
		return null;
	}

	/**
	 * Offset from UTC in milliseconds at this moment, including daylight saving, e.g. 7200000 for
	 * UTC+2.
	 */
	public static long getTimezoneOffset() {
		TimeZone current = TimeZone.getDefault();
		return current.getOffset(System.currentTimeMillis());
	}

	public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // Reference counted: every acquire needs a matching release before the CPU may sleep
        // again.
        wakeLock.setReferenceCounted(true);
        return wakeLock;
	}
	
	public static String describeLocation(Location location) {
		return String.valueOf(location.getLatitude()) + "," + location.getLongitude() + " (" +
			location.getProvider() + ":" + location.getAccuracy() + ")";
	}

	public static String describeFix(GeoLocation fix) {
		return String.valueOf(fix.getLatitude()) + "," + fix.getLongitude() + " (" + fix.getProvider() + ":" + fix.getAccuracy() + ")";
	}

	/**
	 * Returns null for a null stream. readLine drops line breaks, so "a\nb" reads as "ab". The
	 * stream is closed even when reading fails.
	 */
	public static String readStream(InputStream strm) throws IOException {
		if (strm != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(strm));
			try {
				for (String line; (line = rd.readLine()) != null; ) {
					sb.append(line);
				}
			} finally {
				rd.close();
			}
			return sb.toString();
		} else {
			return null;
		}
	}
	
	public static boolean isLocationEnabled(ContentResolver cr, LocationManager lm) {
		// check whether location services are enabled or disabled (State of all location providers)
		int mode = Settings.Secure.getInt(cr, Settings.Secure.LOCATION_MODE, -1);
		// LOCATION_MODE is -1 when the setting is missing; then only the GPS provider decides.
		// Network-only mode counts as disabled.
		if (mode >= 0) {
			return (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) || (mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
		} else {
			return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
	}
	
	public static boolean hasCoarseLocationPermission(Context context) {
		// Before Android 6.0 permissions are granted at install, so this is always true there.
		return  (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
				(context.checkPermission(
						"android.permission.ACCESS_COARSE_LOCATION",
						android.os.Process.myPid(),
						android.os.Process.myUid()
				) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Same install-time rule as the coarse check.
	 */
	public static boolean hasFineLocationPermission(Context context) {
		return  (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
				(context.checkPermission(
						"android.permission.ACCESS_FINE_LOCATION",
						android.os.Process.myPid(),
						android.os.Process.myUid()
				) == PackageManager.PERMISSION_GRANTED);
	}

	public static boolean isNetworkProviderEnabled(LocationManager lm) {
		return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	public static boolean isWifiEnabled(WifiManager wifiManager) {
		return wifiManager.isWifiEnabled();
	}
	
	public static boolean isNetworkConnected(ConnectivityManager cm) {
		NetworkInfo liNetInfo = cm.getActiveNetworkInfo();	// to access wifi and mobile...
		// getActiveNetworkInfo returns null when there is no default network.
		if ((liNetInfo != null) && (liNetInfo.isConnected())) {
			return true;
		} else {
			return false;
		}
	}

	public static void logConnectionType(ConnectivityManager cm) {
		// Log type of connection
		NetworkInfo liNetInfo = cm.getActiveNetworkInfo();	// to access wifi and mobile...
		if (liNetInfo != null) {
			DebugLog.logInfo("Utils", "Mobile connection type: " + liNetInfo.getTypeName());
		} 
	}
	
	/**
	 * Creates an Intent with an exactly specified target ComponentName (package and class name).
	 * @param context an application context
	 * @param implicitIntent the intent that needs to be converted into an explicit intent
	 * @return an explicit intent based on <code>implicitIntent</code>, or null when not exactly one service matches
	 */
	public static Intent resolveServiceIntent(Context context, Intent implicitIntent) {
		Intent retVal = null;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfoList =	pm.queryIntentServices(implicitIntent, 0);
		// Both zero and several matches give null, so an ambiguous intent is never bound to a
		// guessed service.
		if (resolveInfoList != null && resolveInfoList.size() == 1) {
			ResolveInfo serviceInfo = resolveInfoList.get(0);
			String packageName = serviceInfo.serviceInfo.packageName;
			String className = serviceInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			// The copy keeps action, data, extras and flags; only the target component is added.
			retVal = new Intent(implicitIntent);
			retVal.setComponent(component);
		} else {
			DebugLog.logError("Utils", "PackageManager.queryIntentServices returned a list with size != 1");
		}
		return retVal; 
	}

}
