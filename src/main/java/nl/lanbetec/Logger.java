/*
 * Logging contract with a generic level-based method plus debug, info, warn and error shorthands,
 * each taking a tag.
 */
package nl.lanbetec;

public interface Logger {

    void log(String tag, String message, Throwable e, int level);

    void debug(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message, Throwable e);

    void info(String tag, String message);
}
