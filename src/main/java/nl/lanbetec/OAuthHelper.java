/*
 * Holds one Signpost consumer and provider for the whole process and keeps their state in
 * SharedPreferences under fixed keys. The constructor restores the consumer keys, the stored
 * access token, the server URL and any stored domain or language. It builds the provider only when
 * a domain or language is stored, so otherwise configureProvider must run before either token
 * request. hasToken records whether an access token has been loaded or obtained. copy() gives a
 * second instance that shares the provider but signs with its own consumer.
 */
package nl.lanbetec;

import android.content.SharedPreferences;
import android.net.Uri;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

/**
 * Helper class for communication using OAuth oauth.signpost.  
 * This class implements a singleton wrapper around the Signpost framework, 
 * and offers an abstraction of the oauth.signpost library such that only 
 * Android pre-installed library classes are exposed in this class' interface.
 * 
 * OAuth credentials are stored in the provided SharedPreferences object.
 * 
 * The 1st part of the OAuth flow can be initiated by calling 
 * {@link #requestRequestToken()}, which returns the authorization URL for 
 * the request token. Once the user has provided credentials, the 2nd part 
 * of the OAuth flow can be initiated by calling 
 * {@link #retrieveAccessToken(String)} with the verifier returned by the 
 * OAuth provider.
 * 
 * After getting an access token, it can be used by retrieving the consumer 
 * instance using {@link #getConsumer()} or signing arbitrary query objects 
 * by using {@link #signRequest(Object)}.
 */
public class OAuthHelper {
	private static OAuthHelper instance = null;

	/**
	 * Used as the base of every provider URL. It is replaced by the stored SERVER_URL only when
	 * preferences exist.
	 */
	private String serverUrl = "https://www.server.example";
	private OAuthProvider provider;
	private OAuthConsumer consumer;
	private SharedPreferences preferences;
	
	/**
	 * Set true when a token is restored, by setCredentials, and by retrieveAccessToken when
	 * preferences exist. Only clearCredentials sets it back to false.
	 */
	private boolean hasToken = false;

	private OAuthHelper(SharedPreferences preferences) {
		this.preferences = preferences;
		
		String consumerToken =  preferences != null ? preferences.getString("OAuth-cons-token", null) : null;
		String consumerSecret = preferences != null ? preferences.getString("OAuth-cons-secret", null) : null;
		
		// initConsumer also restores the stored access token, so the block below sets the same
		// token on the consumer a second time.
		initConsumer(consumerToken, consumerSecret, null);
		
		if(preferences != null) {
			serverUrl = preferences.getString("SERVER_URL", "https://www.server.example");
		
			String token =  preferences.getString("OAuth-access-token", null);
			String secret = preferences.getString("OAuth-access-secret", null);

			if (token != null && secret != null) {
				DebugLog.logDebug("OAuthHelper", "OAuthHelper initialized from preferences with token = " + token);
				hasToken = true;

				this.consumer.setTokenWithSecret(token, secret);
			} else {
				DebugLog.logWarning("OAuthHelper", "No token and secret found");
			}
			
			String configuredDomain = preferences.getString("OAuth-domain", null);
			String configuredLanguage = preferences.getString("OAuth-language", null);
			
			if(configuredDomain != null || configuredLanguage != null) {
				configureProvider(configuredDomain, configuredLanguage);
			}
		}
	}
	
	/**
	 * Shares preferences and the provider object. A new consumer with the same keys keeps token
	 * changes on the copy from reaching this instance's consumer.
	 */
	private OAuthHelper(OAuthHelper other) {
		this.preferences = other.preferences;
		this.serverUrl = other.serverUrl;
		this.provider = other.provider;
		this.consumer = new DefaultOAuthConsumer(other.consumer.getConsumerKey(), 
												 other.consumer.getConsumerSecret());
		if(other.isAuthorized()) {
			hasToken = true;
			consumer.setTokenWithSecret(other.consumer.getToken(), other.consumer.getTokenSecret());
		}
	}

	/**
	 * The preferences argument is used only by the first call; later calls return the existing
	 * instance whatever they pass.
	 */
	public final static synchronized OAuthHelper getInstance(SharedPreferences preferences) {
		if (instance == null) {
			instance = new OAuthHelper(preferences);
		}

		return instance;
	}
	
	/**
	 * Only non-null values are stored, so passing null leaves the earlier stored value in
	 * preferences but leaves that parameter out of the URL. For example, domain "d" with language
	 * null gives an authorize URL ending "autocomplete=off&groupname=d". serverUrl is read at call
	 * time.
	 */
	public final void configureProvider(String domain, String language) {
		// silently override existing values
		if(preferences != null) {
			SharedPreferences.Editor edit = preferences.edit();
			if(domain != null) edit.putString("OAuth-domain", domain); 
			if(language != null) edit.putString("OAuth-language", language);
			edit.commit();
		}
			
		provider = new DefaultOAuthProvider(serverUrl + "/portal/oauth/reqReqTok",
											serverUrl + "/portal/oauth/reqAccTok",
											serverUrl + "/portal/oauth/authorizenew?autocomplete=off" +
											(domain == null ? "" : "&groupname=" + domain) + 
											(language == null ? "" : "&language=" + language));
		
		// With OAuth 1.0a on, the provider sends the verifier when it exchanges the request token
		// for an access token.
		provider.setOAuth10a(true);
	}

	/**
	 * The callback is stored only when it is non-null, so an earlier stored callback stays in use.
	 * The consumer is then rebuilt, which drops any token held only in memory and reloads the
	 * stored access token.
	 */
	public final void saveConsumerKeys(String consumerToken, 
			                           String consumerSecret, 
			                           String callbackUrl) {
		if(preferences != null) {
			SharedPreferences.Editor edit = preferences.edit();
			
			// override existing values in preferences
			edit.putString("OAuth-cons-token", consumerToken);
			edit.putString("OAuth-cons-secret", consumerSecret);
			if(callbackUrl != null) {
				edit.putString("OAuth-callback", callbackUrl);
			}
			
			edit.commit();
		}
		
		initConsumer(consumerToken, consumerSecret, callbackUrl);
	}
	
	/**
	 * Replaces the consumer object. hasToken can only become true here and is never reset, so a
	 * previously set flag survives.
	 */
	private synchronized final void initConsumer(String consumerToken, 
												 String consumerSecret, 
												 String callbackUrl) {
		this.consumer = new DefaultOAuthConsumer(consumerToken, consumerSecret);
		
		if(preferences != null) {
			String token =  preferences.getString("OAuth-access-token", null);
			String secret = preferences.getString("OAuth-access-secret", null);
	
			if (token != null && secret != null) {
				DebugLog.logDebug("OAuthHelper", "OAuthHelper initialized from preferences");
				hasToken = true;
	
				this.consumer.setTokenWithSecret(token, secret);
			} else {
				DebugLog.logWarning("OAuthHelper", "No token and secret found");
			}
		}
	}

	/**
	 * The token is put on the consumer and hasToken is set even when saving to preferences fails,
	 * so it stays usable only until the instance is rebuilt.
	 */
	public final synchronized void setCredentials(String token, String secret) {
		DebugLog.logDebug("OAuthHelper", "Received call to setCredentials");

		consumer.setTokenWithSecret(token, secret);
				
		if(preferences != null) {
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("OAuth-access-token", token);
			ed.putString("OAuth-access-secret", secret);
			
			if(ed.commit()) {
				DebugLog.logDebug("OAuthHelper", "Done saving credentials...");
			} else {
				DebugLog.logError("OAuthHelper", "Failed to save credentials");
			}
		}
		
		hasToken = true;
	}
	
	/**
	 * Returns the commit result, or true when there are no preferences. The in-memory token and
	 * hasToken are cleared either way.
	 */
	public final synchronized boolean clearCredentials() {
		consumer.setTokenWithSecret(null, null);
		
		hasToken = false;
		
		if(preferences != null) {
			SharedPreferences.Editor ed = preferences.edit();
			ed.remove("OAuth-access-token");
			ed.remove("OAuth-access-secret");
			
			return ed.commit();
		} else {
			return true;
		}
	}
	
	/**
	 * Reads from preferences, not from the consumer, so without preferences this returns null even
	 * after setCredentials.
	 */
	public final String getAccessToken() { 
		return preferences != null ? preferences.getString("OAuth-access-token", null) : null; 
	}
	
	public final String getAccessSecret() { 
		return preferences != null ? preferences.getString("OAuth-access-secret", null) : null; 
	}
	
	/**
	 * Needs a provider from configureProvider. The returned string is the authorization URL, and
	 * the request token is read from its oauth_token parameter only for logging.
	 */
	public final String requestRequestToken() throws OAuthMessageSignerException, OAuthNotAuthorizedException,
													 OAuthExpectationFailedException, OAuthCommunicationException {
		DebugLog.logDebug("OAuthHelper", "Retrieving request token...");
		String requestToken = null;
		String callbackUrl = preferences != null ? preferences.getString("OAuth-callback", "app://www.server.example") : "app://www.server.example";
		requestToken = provider.retrieveRequestToken(consumer, callbackUrl);
		DebugLog.logDebug("OAuthHelper", "Authorization Url for request token: " + requestToken);
		DebugLog.logDebug("OAuthHelper", "OAuth Request token: " + Uri.parse(requestToken).getQueryParameter("oauth_token"));

		return requestToken;
	}
	
	/**
	 * When there are no preferences, the consumer holds the new token but the method returns false
	 * and hasToken is not changed.
	 */
	public final synchronized boolean retrieveAccessToken(String verifier) throws OAuthMessageSignerException, OAuthNotAuthorizedException,
																	 			  OAuthExpectationFailedException, OAuthCommunicationException {
		boolean success = false;
		DebugLog.logDebug("OAuthHelper", "Retrieving access token (verifier: " + verifier + ")...");
		
		provider.retrieveAccessToken(consumer, verifier);
		String token = consumer.getToken();
		String secret = consumer.getTokenSecret();
		
		if(preferences != null) {
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("OAuth-access-token", token);
			ed.putString("OAuth-access-secret", secret);
			hasToken = true;
			success = ed.commit();
		}
		
		return success;
	}
	
	/**
	 * The token parameter is read only for the debug message; only the verifier is returned.
	 */
	public final String extractVerifier(Uri data) {
		String token = data.getQueryParameter("oauth_token");
		String verifier = data.getQueryParameter("oauth_verifier");
		DebugLog.logDebug("OAuthHelper", "Got token: " + token + " and verifier: " + verifier);
		return verifier;
	}
	
	public final void signRequest(Object request) throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException {
		consumer.sign(request);
	}
	
	public final synchronized boolean isAuthorized() {
		return hasToken;
	}
	
	/**
	 * Returns the live consumer, so token changes made here later are seen by every holder of this
	 * reference.
	 */
	public final synchronized OAuthConsumer getConsumer() {
		return this.consumer;
	}

	/**
	 * Creates a copy of this {@link OAuthHelper} with its own consumer instance.
	 */
	public OAuthHelper copy() {
		return new OAuthHelper(this);
	}

}
