/*
 * Formats dates as compact yyyyMMdd-HHmmss stamps or HH:mm:ss clock times through two shared
 * US-locale SimpleDateFormat instances, which the synchronized methods guard because that class is
 * not thread-safe.
 */
package nl.lanbetec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

	public static synchronized String formatDateTime(Date date) {
		return dateTimeFormat.format(date);
	}

	public static String formatTimeMillis(long timestamp) {
		return formatTime(new Date(timestamp));
	}

	public static synchronized String formatTime(Date date) {
		return timeFormat.format(date);
	}
}
