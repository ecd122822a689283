package nl.lanbetec.movesmarter.measurement.comms;

/**
 * Signals that no OAuth credentials have been set for the current application.
 */
public class NoOAuthException  extends Exception
{
    /**
     * Package-private and without a message, so only the comms package throws it.
     */
    NoOAuthException()
    {
    }
}
