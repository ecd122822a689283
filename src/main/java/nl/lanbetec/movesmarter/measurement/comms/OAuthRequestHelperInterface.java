/*
 * Declares signed HTTP requests (GET, DELETE, POST and PUT), each returning the response body as a
 * stream. In OAuthRequestHelper, closing that stream also disconnects the HTTP connection, so
 * callers should always close it.
 */
package nl.lanbetec.movesmarter.measurement.comms;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface OAuthRequestHelperInterface {

    /**
     * OAuthRequestHelper accepts null headers here. It skips any movesmarter_clientid entry and
     * always sends its own client id.
     */
    public abstract InputStream get(String requestUrl, Map<String, String> headers)
            throws IOException, HTTPResponseCodeException, NoOAuthException;

    public abstract InputStream get(String requestUrl)
            throws IOException, HTTPResponseCodeException, NoOAuthException;

    public abstract InputStream delete(String url)
            throws IOException, HTTPResponseCodeException, NoOAuthException;

    public abstract InputStream post(String url, String postData)
            throws IOException, NoOAuthException, HTTPResponseCodeException;

    /**
     * The bytes are sent unchanged; the string variants are encoded as UTF-8 by
     * OAuthRequestHelper.
     */
    public abstract InputStream post(String requestUrl, byte[] postData, Map<String, String> headers)
            throws IOException, NoOAuthException, HTTPResponseCodeException;

    public abstract InputStream put(String url, String putData)
            throws IOException, HTTPResponseCodeException, NoOAuthException;
}
