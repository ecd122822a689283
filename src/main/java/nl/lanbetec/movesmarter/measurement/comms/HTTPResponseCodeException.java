/*
 * Carries the failing HTTP status code and reason phrase both as fields and in the message, so
 * callers can branch on the code without parsing text.
 */
package nl.lanbetec.movesmarter.measurement.comms;

/**
 * Signals that an HTTP connection returned an unsuccessful response code.
 *
 */
public class HTTPResponseCodeException  extends Exception
{
    private int responseCode;
    private String reasonPhrase;

    /**
     * Package-private, so only classes in the comms package can create it.
     */
    HTTPResponseCodeException(int responseCode, String reasonPhrase)
    {
        super("Response code: " + responseCode + ", " + reasonPhrase);
        this.responseCode = responseCode;
        this.reasonPhrase = reasonPhrase;
    }

    public final int getResponseCode()
    {
        return responseCode;
    }

    public final String getReasonPhrase()
    {
        return reasonPhrase;
    }
}
