package nl.lanbetec;

/**
 * Lets code read a time as a long from any object that carries one.
 */
public interface Timestamped {

    /**
     * Gets the timestamp of this object.
     */
    long getTimestamp();
}
