package nl.lanbetec;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import nl.lanbetec.movesmarter.measurement.SensingLibraryImpl;

/**
 * Hosts the signup WebView and finishes OAuth once the page navigates to the callback URL.
 */
public class OAuthWebView {

	private String callbackPrefix;
	private LinearLayout layout;
	private SensingLibraryImpl sensingLibrary;

	class OAuthCallbackTask extends AsyncTask<String, Void, Boolean> {
		
		/**
		 * Only url[0] is used. Any exception counts as failure, and user data is downloaded only
		 * after the access token is retrieved.
		 */
		protected Boolean completeOAuth(String... url) {
			
			try {
				Uri uri = Uri.parse(url[0]);
				
				if (sensingLibrary.retrieveOAuthAccessToken(uri)) {
			
					sensingLibrary.downloadUserData();
					
					return true;
				}
				
			} catch (Exception e) {
				// any failure is reported as an unsuccessful completion
			}

			return false;
		}

		@Override
		protected Boolean doInBackground(String... param) {
			
			// Runs off the UI thread, because the token exchange and the download use the network.
			return completeOAuth(param);
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			
			notifyCompleted(success);
		}
		
		/**
		 * Called from onPostExecute on the UI thread; the library is notified of both success and
		 * failure.
		 */
		protected void notifyCompleted(Boolean success) {

			super.onPostExecute(success);
			sensingLibrary.notifyOAuthCompleted(success);
		}
	}
	
	/**
	 * Constructor
	 * @param context Context (activity)
	 * @param signupUrl URL to load into the web view that starts the OAuth process
	 * @param callbackPrefix The prefix of the callback URL to load after successful OAuth
	 * @param library A reference to the SensingLibrary implementation class
	 */
	public OAuthWebView(Context context, String signupUrl, String callbackPrefix, SensingLibraryImpl library) {

		this.sensingLibrary = library;
		this.callbackPrefix = callbackPrefix;
		
		this.layout = new LinearLayout(context);
		this.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.layout.setOrientation(LinearLayout.VERTICAL);

		WebView webView = new WebView(context);
		webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                                                              ViewGroup.LayoutParams.MATCH_PARENT, 1));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			/*
			 * Loading a page at the callback URL completes the 2nd part 
			 * of the OAuth process
			 */
			@Override
			public void onPageStarted(WebView webview, String url, Bitmap favicon) {

				// Every page start that matches the prefix launches a new task; the callback page
				// itself still loads.
				if (url.startsWith(callbackPrefix)) {
					new OAuthCallbackTask().execute(url);
				}
			}
			
			// custom:// URLs are forwarded to the library as custom events
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url != null && url.startsWith("custom://")) {
					String eventName = url.substring("custom://".length());
					sensingLibrary.notifyCustomEvent(eventName, null);
					return true;
				}
				else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}		
		});
		webView.loadUrl(signupUrl);
		
		// Callers get this layout through getLayout and attach it themselves.
		this.layout.addView(webView);
	}

	public LinearLayout getLayout() {
		return this.layout;
	}



}
