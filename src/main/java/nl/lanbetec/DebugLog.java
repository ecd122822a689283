/*
 * Routes each log call to up to four outputs: Android's Log (only while debug logging is on), a
 * shared log file, a log table through DatabaseManager and, for errors, an error table. Static
 * flags behind synchronized accessors switch each output on or off, and setFileLogEnabled opens or
 * closes the one PrintStream used for the file. Every public logX method first calls writeEntry,
 * which handles the file and the log table. Errors then also pass a level check against minLevel
 * before being stored with insertError.
 */
package nl.lanbetec;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Replacement for Android's Log class that forwards values to a database if logging has been enabled.
 */
public class DebugLog { 
	
	/**
	 * These flags are read and written only through the synchronized accessors below, so a change
	 * made on one thread is visible to logging on another.
	 */
	private static boolean debugLogEnabled = false;
	private static boolean databaseLogEnabled = false;
	private static boolean crashReportEnabled = false;
	
	private static boolean fileLogEnabled = false;
	/**
	 * Owned by this class: startFileLogging opens it and stopFileLogging closes it and sets it
	 * back to null.
	 */
	private static PrintStream logFile = null;
	
	/**
	 * The opening debug message never reaches the file, because writeEntry skips the file while
	 * logFile is still null. Calling this again while a stream is open keeps the existing stream.
	 */
	public synchronized static void startFileLogging() {
		logDebug("DebugLog", "Starting file logging");
		if(logFile == null) {
			logFile = DeviceUtils.openLogFile("debug", false);
			if (logFile == null) {
				logError("DebugLog", "Failed to create log file - output will NOT be logged to file");
				Log.i("DebugLog", "fileLogging: Failed to create log file - output will NOT be logged to file");
			}
		}
	}

	public synchronized static void stopFileLogging() {
		if(logFile != null) {
			logFile.close();
			logFile = null;
		}
	}

	/**
	 * Threshold for the error table: an error with level L is stored only when minLevel > 0 and L
	 * <= minLevel. With the default of 1 and logError's default level of 2, the check is 1 >= 2,
	 * so such errors are not stored. Setting 0 or less turns the table off.
	 */
	private static int minLevel = 1;
	
	public static enum LogLevel {
		DEBUG, INFO, WARN, ERROR
	}
	
	public static class LogEntry {
		public Date timestamp;
		public LogLevel level;
		public String tag;
		public String message;
		public Throwable exception;

		/**
		 * Produces "<time> <LEVEL> [<tag>] <message>". If an exception is present, "Exception:"
		 * follows on a new line with the full stack trace.
		 */
		public String toString() {

			StringWriter sw = new StringWriter(256);
			
			sw.append(DateFormatter.formatTime(this.timestamp));
			sw.append(" ");
			sw.append(this.level.toString());
			sw.append(" [");
			sw.append(this.tag);
			sw.append("] ");
			sw.append(this.message);

			if(this.exception != null) {
				 sw.append("\n Exception: ");
				 this.exception.printStackTrace(new PrintWriter(sw));
			}

			return sw.toString();
		}
	}	
	
	private static void writeEntry(LogLevel level, String tag, String message, Throwable exception) {
	
		// Reads the field once, so the null check and println use the same stream even if
		// stopFileLogging clears the field in the meantime.
		PrintStream file = logFile;
		if(isFileLogEnabled() && file != null) {

			LogEntry e = new LogEntry();
			e.timestamp = new Date();
			e.level = level;
			e.tag = tag;
			// Only the file copy is capped at 2500 characters. For example, a 3000-character
			// message is written as its first 2500 characters followed by " [...]", while the
			// database still receives the full text.
			if(message != null && message.length() > (10 * 250)) {
				e.message = message.substring(0, 10 * 250) + " [...]";
			} else {
				e.message = message;
			}			
			e.exception = exception;
			
			file.println(e.toString());
		}

		// debug messages are only sent to the db when debug logging is enabled
		if(level != LogLevel.DEBUG || isDebugLogEnabled()) {

			// The log table receives only the message and stack trace, without tag or level. It is
			// written when either database logging or crash reporting is on.
			if(isDatabaseLogEnabled() || isCrashReportEnabled()) {

				sendToDatabase(message, exception);
			}
		}				
	}
	
	public static void logDebug(String tag, String message) {
		logDebugWithException(tag, message, null);
	}
	
	public static void logDebugWithException(String tag, String message, Throwable exception) {
		
		writeEntry(LogLevel.DEBUG, tag, message, exception);
		if(isDebugLogEnabled()) {
			if(exception != null)
				Log.d(tag, message, exception);
			else
				Log.d(tag, message);
		}
	}

	public static void logInfo(String tag, String message) {
		logInfoWithException(tag, message, null);
	}
	
	public static void logInfoWithException(String tag, String message, Throwable exception) {
		
		writeEntry(LogLevel.INFO, tag, message, exception);
		if(isDebugLogEnabled()) {
			if(exception != null)
				Log.i(tag, message, exception);
			else
				Log.i(tag, message);
		}
	}
	
	public static void logWarning(String tag, String message) {
		logWarningWithException(tag, message, null);
	}

	public static void logWarningWithException(String tag, String message, Throwable exception) {
		
		writeEntry(LogLevel.WARN, tag, message, exception);
		if(isDebugLogEnabled()) {
			if(exception != null)
				Log.w(tag, message, exception);
			else
				Log.w(tag, message);
		}
	}
	
	public static void logError(String tag, String message) {
		logErrorWithLevel(tag, message, null, 2);
	}

	public static void logError(String tag, String message, Throwable exception) {
		logErrorWithException(tag, message, exception);
	}

	public static void logErrorAtLevel(String tag, String message, int level) {
		logErrorWithLevel(tag, message, null, level);
	}
	
	public static void logErrorWithException(String tag, String message, Throwable exception) {
		logErrorWithLevel(tag, message, exception, 2);
	}
	
	/**
	 * writeEntry runs first, so an error reaches the file and log table even when minLevel rejects
	 * it for the error table.
	 */
	public static void logErrorWithLevel(String tag, String message, Throwable exception, int level) {
		
		writeEntry(LogLevel.ERROR, tag, message, exception);

		if(minLevel > 0 && minLevel >= level) {

			DatabaseManager db = DatabaseManager.getInstance();	
			if(db != null) {
				String stackTrace = stackTraceOf(exception);
				
				// insertError is always given a string, so an error without an exception is stored
				// with an empty stack trace.
				if(stackTrace == null) stackTrace = "";
				
				db.insertError(System.currentTimeMillis(), 
							   DeviceUtils.getTimezoneOffset(), 
							   message, stackTrace, "Android");
			} 
		}
		
		if(isDebugLogEnabled()) {
			if(exception != null)
				Log.e(tag, message, exception);
			else
				Log.e(tag, message);
		}
	}
	
	private static String stackTraceOf(Throwable e) {

		if(e != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			pw.flush();
			sw.flush();

			return sw.toString();
		} else {
			return null;
		}
	}
	
	/**
	 * Does nothing when DatabaseManager has no instance. A SQLiteException from insertLog is
	 * discarded here and does not propagate to the caller.
	 */
	private static void sendToDatabase(String message, Throwable exception) {

		DatabaseManager db = DatabaseManager.getInstance();	
		if(db != null) {
			
			String stackTrace = stackTraceOf(exception);
   			try {
				db.insertLog(System.currentTimeMillis(), message, stackTrace);
			} catch (SQLiteException e) {
			}		   
		}
	}
	
	public synchronized static boolean isDebugLogEnabled() {
		return debugLogEnabled;
	}

	public synchronized static boolean isDatabaseLogEnabled() {
		return databaseLogEnabled;
	}

	public synchronized static boolean isCrashReportEnabled() {
		return crashReportEnabled;
	}
	

	public synchronized static boolean isFileLogEnabled() {
		return fileLogEnabled;
	}

	public synchronized static void setDebugLogEnabled(boolean enable) {
		debugLogEnabled = enable;
	}

	public synchronized static void setDatabaseLogEnabled(boolean enable) {
		databaseLogEnabled = enable;
	}

	public synchronized static void setCrashReportEnabled(boolean enable) {
		crashReportEnabled = enable;
	}
	
	/**
	 * Enabling opens the file, or keeps an already open one. Disabling closes it, so any later
	 * enable starts a new file through DeviceUtils.openLogFile.
	 */
	public synchronized static void setFileLogEnabled(boolean enable) {

		Log.i("DebugLog", "setFileLoggingEnabled: " + enable);

		DebugLog.fileLogEnabled = enable;
		if(DebugLog.fileLogEnabled) {
			Log.i("DebugLog", "start fileLogging");
			startFileLogging();
		} else {
			Log.i("DebugLog", "stop fileLogging");
			stopFileLogging();
		}
	}
	
	public static void setMinLevel(int level) {
		minLevel = level;
	}
}
