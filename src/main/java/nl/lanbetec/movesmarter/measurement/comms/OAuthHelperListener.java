package nl.lanbetec.movesmarter.measurement.comms;

/**
 * A single callback delivers both the cookie string and the helper.
 */
public interface OAuthHelperListener
{

    /**
     * Called when a request helper is available.
     */
    public void helperReady(String cookie, OAuthRequestHelperInterface helper);

}
