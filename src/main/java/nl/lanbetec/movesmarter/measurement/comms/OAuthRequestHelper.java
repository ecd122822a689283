package nl.lanbetec.movesmarter.measurement.comms;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

import nl.lanbetec.DebugLog;
import nl.lanbetec.DeviceUtils;
import nl.lanbetec.OAuthHelper;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

/**
 * Provides OAuth-signed requests to the back-end server.
 * Note that for requests calling {@link #get(String, java.util.Map)} (or any other method taking a request URL)
 * you must use an absolute URL.
 *
 */
public class OAuthRequestHelper implements OAuthRequestHelperInterface {

    /**
     * Decides whether requests may be sent (isAuthorized) and signs each outgoing connection.
     */
    private OAuthHelper signer;
    private String clientId;


    /**
     * Package-private, so instances come only from the comms package. The clientId given here is
     * sent with every request.
     */
    OAuthRequestHelper(OAuthHelper signer, String clientId) {
        this.signer = signer;
        this.clientId = clientId;

        // Removes any JVM-wide "debug" system property each time a helper is built. This affects
        // every reader of that property in the process.
        if (System.getProperty("debug") != null) {
            System.clearProperty("debug");
        }
    }

    /**
     * Uses the GET without headers, so the Accept-Language and Content-Type defaults from request
     * apply.
     */
    String getString(String path) throws IOException, HTTPResponseCodeException, NoOAuthException {
        return DeviceUtils.readStream(get(path));
    }

    /**
     * Sends a GET request to the back-end, signed with the OAuth access credentials provided to the library.
     *
     * @param requestUrl        the absolute URL to which the request should be sent
     * @param headersAndVersion additional request headers, may be null
     * @return InputStream containing the contents of the response
     * @throws IOException                   if there is a communication error with the server
     * @throws HTTPResponseCodeException     if the server responds with an unsuccessful HTTP response code
     * @throws nl.lanbetec.movesmarter.measurement.comms.NoOAuthException if no OAuth credentials have been set for the application
     */
    public InputStream get(String requestUrl, Map<String, String> headersAndVersion) throws IOException,
            HTTPResponseCodeException, NoOAuthException {

        return request("GET", requestUrl, false, null, false, headersAndVersion);
    }

    /**
     * Sends a GET request to the back-end, signed with the OAuth access credentials provided to the library.
     *
     * @param requestUrl the absolute URL to which the request should be sent
     * @return InputStream containing the contents of the response
     * @throws IOException                   if there is a communication error with the server
     * @throws HTTPResponseCodeException     if the server responds with an unsuccessful HTTP response code
     * @throws nl.lanbetec.movesmarter.measurement.comms.NoOAuthException if no OAuth credentials have been set for the application
     */
    public InputStream get(String requestUrl) throws IOException, HTTPResponseCodeException, NoOAuthException {
        return request("GET", requestUrl, false, null, false, null);
    }

    /**
     * Sends a DELETE request to the back-end, signed with the OAuth access credentials provided to the library.
     *
     * @param path the absolute URL to which the request should be sent
     * @return InputStream containing the contents of the response
     * @throws IOException                   if there is a communication error with the server
     * @throws HTTPResponseCodeException     if the server responds with an unsuccessful HTTP response code
     * @throws nl.lanbetec.movesmarter.measurement.comms.NoOAuthException if no OAuth credentials have been set for the application
     */
    public InputStream delete(String path) throws IOException, HTTPResponseCodeException, NoOAuthException {
        // allowRequestEntity is false, so a DELETE never carries a body.
        return request("DELETE", path, false, null, false, null);
    }

    /**
     * Posts the data contained in the provided string to the server.
     *
     * @param path     the absolute URL to which the data should be posted
     * @param postData a string containing the data that will be posted to the server
     * @return InputStream containing the contents of the response
     * @throws IOException                   if there is a communication error with the server
     * @throws nl.lanbetec.movesmarter.measurement.comms.NoOAuthException if no OAuth credentials have been set for the application
     * @throws HTTPResponseCodeException     if the server responds with an unsuccessful HTTP response code
     */
    public InputStream post(String path, String postData) throws IOException, NoOAuthException,
            HTTPResponseCodeException {
        return postStream(path, postData, false);
    }

    /**
     * Sends the bytes as given. If the headers set Content-Type, neither the default Content-Type
     * nor the Charset header is added.
     */
    public InputStream post(String path, byte[] postData, Map<String, String> headersAndVersion) throws IOException, NoOAuthException,
            HTTPResponseCodeException {
        return request("POST", path, true, postData, false, headersAndVersion);
    }

    /**
     * Strings are encoded as UTF-8. A null postData sends a POST with no body. overrideOAuth true
     * skips the isAuthorized check, but the request is still passed to signRequest.
     */
    InputStream postStream(String path, String postData, boolean overrideOAuth) throws IOException, NoOAuthException,
            HTTPResponseCodeException {
        return request("POST", path, true, null == postData ? null : postData.getBytes("UTF-8"), overrideOAuth, null);
    }

    String postString(String path, String postData, boolean overrideOAuth) throws IOException, NoOAuthException,
            HTTPResponseCodeException {
        return DeviceUtils.readStream(postStream(path, postData, overrideOAuth));
    }

    /**
     * Puts the data contained in the provided string to the server.
     *
     * @param path    The absolute URL to which the data should be put
     * @param putData A string containing the data that will be put to the server
     * @return InputStream containing the contents of the response
     * @throws IOException                   If there is a communication error with the server
     * @throws HTTPResponseCodeException     If the server responds with an unsuccessful HTTP response code
     * @throws nl.lanbetec.movesmarter.measurement.comms.NoOAuthException If no OAuth credentials have been set for the application
     */
    public InputStream put(String path, String putData) throws IOException, HTTPResponseCodeException, NoOAuthException {
        // Same encoding as POST: the body is UTF-8, and a null putData writes no body.
        return request("PUT", path, true, null == putData ? null : putData.getBytes("UTF-8"), false, null);
    }

    /**
     * Utility for checking existence of headers.
     * Only checks headers that are not null.
     *
     * @param headers to be checked when not null
     * @param header  to be searched in headers
     * @return true when headers is not null and headers contain header
     */
    private static final boolean hasKey(Map<String, String> headers, String header) {
        // Tolerates a null map. Keys must match exactly, so "content-type" in lower case does not
        // count, and the default is still set after the caller's header.
        return null != headers && headers.containsKey(header);
    }

    /**
     * Sends an authenticated HTTP request to the server.
     *
     * @param method               The HTTP method (GET, POST, PUT or DELETE)
     * @param path                 The absolute URL to which the request will be sent
     * @param allowRequestEntity   Whether or not the request is allowed to contain an entity
     * @param requestEntity        The request body, may be null
     * @param overrideOAuthDetails Allows request to be sent without OAuth details
     * @param headersAndVersion    HTTP headers, which will override the library default
     * @return InputStream containing the contents of the response
     * @throws IOException                   If there is a communication error with the server
     * @throws HTTPResponseCodeException     If the server responds with an unsuccessful HTTP response code
     * @throws nl.lanbetec.movesmarter.measurement.comms.NoOAuthException If no OAuth credentials have been set for the application and the
     *                                       overrideOAuthDetails is false
     */
    private InputStream request(String method, String path, boolean allowRequestEntity, byte[] requestEntity, boolean overrideOAuthDetails, Map<String, String> headersAndVersion)
            throws IOException, HTTPResponseCodeException, NoOAuthException {
        // The check runs before any connection is opened, so missing credentials never cause
        // network traffic. overrideOAuthDetails skips the check.
        if (!overrideOAuthDetails && !this.signer.isAuthorized()) {
            DebugLog.logWarning("CommsManager", "Cannot invoke HTTP " + method + " (signed via OAuth) on " + path
                    + " - no OAuth credentials on file");
            throw new NoOAuthException();
        }
        // send the request
        HttpURLConnection connection = (HttpURLConnection) (new URL(path)).openConnection();
        // Stays true until the response stream is handed out. Every failure after this point,
        // including HTTPResponseCodeException, ends in disconnect.
        boolean disconnectOnExit = true;
        try {
            connection.setRequestMethod(method);
            // Both values are in milliseconds: 10000 is a 10 s connect timeout and 120000 is a 2
            // min read timeout.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(120000);
            connection.setUseCaches(false);
            // Headers in the map get priority over SensingLibrary internal headers.
            if(null != headersAndVersion) {
                // Entries with a null key are skipped. Values are passed to setRequestProperty
                // unchanged, including null.
                for (Map.Entry<String, String> entry : headersAndVersion.entrySet()) {
                    if(null != entry.getKey() && !entry.getKey().equals("movesmarter_clientid")){ //clientId should never come from the outside.
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Only the language part is sent. For example, a Dutch (Netherlands) locale gives
            // "nl", not "nl-NL".
            if (!hasKey(headersAndVersion, "Accept-Language")) {
                connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            }
            // This is set after the caller's headers, and the loop refuses that key, so this value
            // is always the one sent.
            connection.setRequestProperty("movesmarter_clientid", clientId);

            // Content-Type and Charset are defaults that go together. They are also sent on GET
            // and DELETE.
            if (!hasKey(headersAndVersion, "Content-Type")) {
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("Charset", "UTF-8");
            }
            // Signing happens after all headers are in place and before the body is written.
            // Headers can no longer be changed once getOutputStream has connected.
            this.signer.signRequest(connection);

            // Only POST and PUT get here. With a null body, no output stream is opened and no
            // bytes are written.
            if (allowRequestEntity) {
                connection.setDoOutput(true);
                if (null != requestEntity) {
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(requestEntity);
                    } finally {
                        // Closed in finally so that a failed write does not leave the stream open.
                        out.close();
                    }
                }
            }

            InputStream in = null;
            try {
                in = connection.getInputStream();

                int responseCode = connection.getResponseCode();

                // Reached only for statuses below 200 or in the 300s that did not throw, for
                // example a 304.
                if (responseCode < 200 || responseCode >= 300) {
                    if (null == in) {
                        in = connection.getErrorStream();
                    }
                    //Log the status and message
                    DebugLog.logDebug("CommsManager", "Response status from server: " + responseCode + " - " + connection.getResponseMessage());
                    // Reading the body for the log uses it up, so the stream is closed afterwards
                    // instead of returned.
                    DebugLog.logDebug("CommsManager", "Response message from server: " + DeviceUtils.readStream(in));
                    if (null != in) {
                        in.close();
                        in = null;
                    }
                    // HTTPResponseCodeException is not an IOException, so the catch below does not
                    // see it. The finally block still disconnects.
                    throw new HTTPResponseCodeException(responseCode, connection.getResponseMessage());
                } else {
                    DebugLog.logDebug("CommsManager", "Response status from server: " + responseCode + " - " + connection.getResponseMessage());
                }

            } catch (IOException e) {
                int responseCode;
                String responseMessage;
                try {
                    // A response that is not valid HTTP yields -1 here and is thrown with code -1.
                    responseCode = connection.getResponseCode();
                    InputStream errorStream = connection.getErrorStream();
                    responseMessage = connection.getResponseMessage();
                    DebugLog.logDebug("CommsManager", "Response status from server: " + responseCode + " - " + responseMessage);
                    DebugLog.logDebug("CommsManager", "Response message from server: " + DeviceUtils.readStream(errorStream));
                    if (errorStream != null) {
                        errorStream.close();
                    }
                } catch (Throwable responseFailure) {
                    // No usable response available: report the original failure
                    throw e;
                }
                throw new HTTPResponseCodeException(responseCode, responseMessage);
            }


            // The returned stream now owns the connection. The caller must close it, or the
            // connection stays open.
            disconnectOnExit = false;
            return new ConnectionInputStream(in, connection);
        } catch (OAuthMessageSignerException e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        } catch (OAuthExpectationFailedException e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        } catch (OAuthCommunicationException e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        } finally {
            /* This will make sure to close the connection if there's any kind of exception */
            /* When stream correctly obtained connection is disconnected when stream is closed */
            if (disconnectOnExit) {
                connection.disconnect();
            }
        }
    }


    /**
     * Ties the connection's lifetime to the response stream. Setting the field to null means a
     * second close does not disconnect again.
     */
    private static class ConnectionInputStream extends FilterInputStream {
        private HttpURLConnection connection;

        /**
         * Creates a new filter stream on top of the given input stream
         *
         * @param in         The underlying stream
         * @param connection The connection to disconnect when this stream is closed
         */
        public ConnectionInputStream(InputStream in, HttpURLConnection connection) {
            super(in);
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            try {
                // The finally block ensures disconnect even if closing the underlying stream
                // throws.
                super.close();
            } finally {
                if (null != connection) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }

}
