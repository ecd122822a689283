package nl.lanbetec.movesmarter.measurement.domain.enumeration;

/**
 * There are no explicit codes, so ordinal() depends on declaration order.
 */
public enum SLSuspendType {
    /**
     * A suspension timed by minutes, which can only be stopped when suspension expires.
     */
    Timed,
    /**
     * Same as Timed, but also able to stop suspension when a significant move has been performed.
     */
    TimedSignificant
}
