/*
 * Adapts the Logger interface to DebugLog by calling the DebugLog method of the matching level for
 * each Logger method.
 */
package nl.lanbetec;

/**
 * Logger implementation that forwards to {@link DebugLog}.
 */
public class DebugLogger implements Logger {

	@Override
	public void info(String tag, String message) {
		DebugLog.logInfo(tag, message);	
	}

	@Override
	public void debug(String tag, String message) {
		DebugLog.logDebug(tag, message);
	}

	@Override
	public void warn(String tag, String message) {
		DebugLog.logWarning(tag, message);	
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		DebugLog.logErrorWithException(tag, message, exception);
	}

	@Override
	public void log(String tag, String message, Throwable exception, int level) {
		// Always logs at ERROR level; the level argument only decides whether the entry also goes
		// into the error table.
		DebugLog.logErrorWithLevel(tag, message, exception, level);		
	}	
}
