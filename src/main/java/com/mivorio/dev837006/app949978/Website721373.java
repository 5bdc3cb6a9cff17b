/*
 * Shows one web page inside the app's activity framework. onCreate configures the WebView's
 * settings, clients and download handling, then loads one of three things: a bundled asset page
 * named by a navigation extra, the restored history, or the default URL from resources. The inner
 * WebViewClient sends every navigation through handleUrlOverride, which hands dial, message, mail,
 * map, store and video links to other apps and tracks lastUrl so a blank page can be swapped for
 * the last handled one. Both clients share activity fields: currentUrl for refresh and retry,
 * pageLoading and refreshItem for the refresh indicator, and the pending geolocation callback and
 * origin that onRequestPermissionsResult answers for request code 1.
 */
package com.mivorio.dev837006.app949978;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.mivorio.dev837006.app949978.ads.AdConfig;
import java.lang.reflect.InvocationTargetException;

public class Website721373 extends MivorioActivity {
	WebView webView;
	MenuItem refreshItem;

	/**
	 * -1 means the theme has not been resolved yet; onCreate fills it from ThemeProvider only
	 * while it is still -1.
	 */
	int themeId = -1;
	private int pendingState = -1;
	/**
	 * Set in onPageStarted for every URL except about:blank, so after an error page the refresh
	 * item and the Retry button reload the page that failed, not the blank page.
	 */
	private String currentUrl;
	// Checks whether the parent activity can be reached.
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	/**
	 * While false, sms and smsto links go through launchIntentForUri; when true they fall to the
	 * branch that converts non-web URIs with IntentFactory.toExternalUri.
	 */
	private boolean openLinksExternally = false;

	// Used when animating refresh while loading page
	private boolean pageLoading = false;

	/**
	 * Checked in onCreate and on every geolocation prompt; while false, each prompt is denied at
	 * once.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	// Location permissions requested at runtime for geolocation
	private static String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * Set together with pendingGeoOrigin before a permission request; onRequestPermissionsResult
	 * handles code 1 only while both are non-null.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// A fixed theme name is passed so the checker decides reachability for that theme.
		String uiTheme = "material";
		return parentChecker.isReachable(this, uiTheme);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website721373_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (themeId == -1) {
			themeId = ThemeProvider.getThemeId(this);
		}

		setToolbarTitle(R.string.Website721373_activity_title);

		// Create CookieSyncManager
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new ActivityWebChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new ActivityWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases are kept under this app's own data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// From API 21 on, mixed content is allowed in compatibility mode and this view accepts
		// third-party cookies.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager manager = CookieManager.getInstance();
			manager.setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Turn on built-in zooming.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);

		// Hide the on-screen zoom buttons
		webView.getSettings().setDisplayZoomControls(false);

		// One flag drives pinch zoom, overview mode and the wide viewport together, so turning
		// zoom off also turns off fit-to-screen.
		webView.getSettings().setSupportZoom(zoomEnabled);

		// Fit to screen
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download opens in any app that can view the URL with its MIME type; if no app accepts
		// it, the raw URL goes to IntentHelper.openUrl.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String navPageName = "";
		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			navPageName = startingIntent.getStringExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE");
		}
		if (navPageName != null && !navPageName.equals("")) {
			String url = "file:///android_asset/Website721373" + navPageName;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			// Restores the back/forward history saved in onSaveInstanceState instead of reloading
			// the default page.
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website721373_webview_content));
		}

		// Ad
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Load the content ad now that ads are ready.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	// Starts the refresh indicator while a page is loading.
	protected final void startRefreshAnimation() {
		// refreshItem stays null until the menu is inflated; onCreateOptionsMenu catches up
		// through pageLoading.
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);

		// A page may have started loading before the menu existed, so the indicator is started
		// here to match.
		if (pageLoading) {
			startRefreshAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Loading currentUrl rather than calling reload replaces an about:blank error
					// page with the page that failed.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					} else {
						webView.reload();
					}
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it; if the method is missing
	 * or throws, nothing else happens.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		// Cookie syncing runs only while the activity is in the foreground, matching stopSync in
		// onPause.
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first; the default handling runs only when there
        // is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes into the same bundle that onCreate passes to restoreState.
		webView.saveState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 is the one used by both geolocation permission requests below.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = false;
			// Location is granted only if there is at least one result and every result is
			// granted. For example, [GRANTED, DENIED] gives false, and an empty array (an
			// interrupted request) also gives false.
			if (grantResults.length > 0) {
				granted = true;
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}

			// The last argument false means WebView does not remember the decision for later
			// pages.
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			// Cleared so a later result cannot answer a prompt twice.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Routes navigations and load errors and keeps pageLoading and the refresh indicator in step
	 * with page starts and finishes.
	 */
	private final class ActivityWebViewClient extends WebViewClient {
		// Last URL handled; used to recover when the WebView lands on about:blank.
		String lastUrl = "";

		/**
		 * Acts only on host lookup failures for the page that is loading now; a failed subresource
		 * has a different URL and is passed over.
		 */
		private void handleLoadError(final WebView view, int errorCode, final String failingUrl) {
			if (errorCode == ERROR_HOST_LOOKUP) {
				if (
					// Only report errors for the page that is currently loading
					(currentUrl != null && currentUrl.equals(failingUrl))
				) {
					// Stop loading
					view.loadUrl("about:blank");
					// about:blank does not change currentUrl in onPageStarted, so Retry reloads
					// the page that failed.
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website721373.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});

					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});

					builder.create().show();
				}
			}
		}

		// Decides how a URL is opened; returns true when the WebView should not load it itself
		private boolean handleUrlOverride(WebView view, final Uri uri) {
			// getScheme may return null; each comparison calls equals on the constant, so a null
			// scheme matches nothing.
			final String scheme = uri.getScheme();
			// App links are checked before any scheme, so they never reach the scheme branches.
			if (UriUtils.isAppLink(uri)) {
				// Launch activity for the Uri, and fail gracefully if no suitable activity is available.
				boolean handled = IntentHelper.openUri(Website721373.this, uri);
				if (!handled) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				this.lastUrl = uri.toString();
				return true;
			}

			// Schemes that are handed over to other apps
			if ("tel".equals(scheme)) {
				// Phone links are turned into a dial URI and opened with ACTION_DIAL, which lets
				// the user confirm before calling.
				this.startIntentWithFallback(
						Intent.ACTION_DIAL,
						IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
						R.string.dialer_not_available
					);
				return true;
			} else if (!openLinksExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				this.launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				this.startIntentWithFallback(
						Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5418),
						R.string.no_email_clients_configured
					);
				return true;
			} else if ("geo".equals(scheme)) {
				this.startIntentWithFallback(
						Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5418),
						R.string.no_app_found_to_open_map_location
					);
				return true;
			} else if ("market".equals(scheme)) {
				this.startIntentWithFallback(
						Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5432),
						R.string.no_app_found_to_open_market_link
					);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				this.startIntentWithFallback(
						Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5383),
						R.string.no_app_found_to_open_url
					);
				return true;
			} else if (openLinksExternally) {
				String externalUrl = null;
				Uri externalUri = null;
				try {
					if (UriUtils.isWebUrl(uri)) {
						this.lastUrl = uri.toString();
						return false;
					} else {
						// Open the converted URI outside the WebView
						externalUri = IntentFactory.toExternalUri(uri);
						externalUrl = externalUri.toString();
						try {
							IntentHelper.openUrl(view.getContext(), externalUrl);
						} catch (ActivityNotFoundException ex) {
							// Tell user there is no app to handle the protocol
							Toast.makeText(
								getApplicationContext(),
								R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT
							).show();
						}
					}
					this.lastUrl = externalUrl;
					return true;
				} catch (Exception ex) {
					// Which toast shows depends on how far the code got: if the conversion
					// succeeded, the converted URI is shown and remembered as lastUrl.
					if (UriUtils.isWebUrl(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					} else if (externalUri != null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
							this.lastUrl = externalUrl;
							return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
					}
					this.lastUrl = uri.toString();
					return true;
				}
			}

			// Reached when no scheme branch returned.
			String url = uri.toString();
			// Let the WebView load its internal webkit assets
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// On about:blank, go back to the last URL that was handled.
				Uri lastUri = Uri.parse(this.lastUrl);
				// Stays null when lastUrl has no scheme, for example the initial empty string, and
				// null matches none of the listed schemes.
				String lastScheme = "";
				if (lastUri != null) {
					lastScheme = lastUri.getScheme();
				}

				if ("mivorio".equals(lastScheme) ||
					"tel".equals(lastScheme) ||
					"mailto".equals(lastScheme) ||
					"geo".equals(lastScheme) ||
					"market".equals(lastScheme) ||
					"vnd.youtube".equals(lastScheme) ||
					"sms".equals(lastScheme) ||
					"smsto".equals(lastScheme)
				) {
					this.handleUrlOverride(view, lastUri);
				} else {
					// Show the last URL again.
					view.loadUrl(this.lastUrl);
				}
				return true;
			} else {
				// Remember the URL and let the WebView load it.
				this.lastUrl = url;
				return false;
			}
		}

		private boolean launchIntentForUri(Uri uri, String scheme) {
			// lastUrl is recorded before the launch, so a later about:blank routes back to this
			// link even if the launch fails.
			this.lastUrl = uri.toString();
			boolean handled;
			try {
				// Any exception, not only a missing activity, is reported with the same toast and
				// returns false.
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				handled = true;
			} catch (Exception ex) {
				handled = false;
				// Tell user there is no app to handle the message link
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return handled;
		}

		/**
		 * Passing 0 as failMessageId suppresses the toast when no app accepts the intent.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int failMessageId) {
			boolean intentLaunchSuccessful;
			// Recorded first so the about:blank branch can fire this intent again; every caller
			// shown passes a non-zero message id.
			this.lastUrl = uri.toString();
			try {
				// Fire the intent, and check if the intent was handled by some app.
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				intentLaunchSuccessful = true;
			} catch (Exception ex) {
				intentLaunchSuccessful = false;
				if (failMessageId != 0) {
					// Tell user there is no app to handle the protocol (there was no fallback available)
					Toast.makeText(
						getApplicationContext(),
						failMessageId,
						Toast.LENGTH_SHORT
					).show();
				}
			}
			return intentLaunchSuccessful;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The older error callback and the request-based one both feed handleLoadError, so
			// error handling is the same on every API level.
			this.handleLoadError(view, errorCode, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			this.handleLoadError(view, error.getErrorCode(), request.getUrl().toString());
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return this.handleUrlOverride(view, uri);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String sUri) {
			// A null or empty URL is remembered as lastUrl and the WebView is kept from loading
			// it.
			if (sUri != null && !sUri.equals("")) {
				Uri uri = Uri.parse(sUri);
				return this.handleUrlOverride(view, uri);
			} else {
				lastUrl = sUri;
				return true;
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Cleared before collapsing so a menu created later does not restart the indicator.
			pageLoading = false;

			// Stop the loading animation
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Save cookies
			CookieSyncManager.getInstance().sync();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Save the currentUrl that started loading except for about:blank pages,
			// to ensure we retry loads to whatever page started the error.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}

			// Set before starting the animation so a menu inflated later can restart it.
			pageLoading = true;
			startRefreshAnimation();
		}
	}

	private final class ActivityWebChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
											WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimated size. For example, an estimate of 5 MB raises the quota
			// to 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Check to see if we have the permissions
				if (
					android.support.v4.content.ContextCompat.checkSelfPermission(Website721373.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					android.support.v4.content.ContextCompat.checkSelfPermission(Website721373.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				) {
					callback.invoke(origin, true, false);
				} else {
					// Kept so onRequestPermissionsResult or the dialog buttons can answer this
					// prompt later.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					// Explain to user if needed, otherwise just ask for the permissions
					if (
						ActivityCompat.shouldShowRequestPermissionRationale(Website721373.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(Website721373.this, Manifest.permission.ACCESS_COARSE_LOCATION)
					) {
						String userMessage = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int choice) {
								switch (choice) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(
											Website721373.this,
											locationPermissions,
											1
										);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};

						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};

						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website721373.this);
						builder.setMessage(userMessage)
							.setPositiveButton(android.R.string.ok, clickListener)
							.setNegativeButton(android.R.string.cancel, clickListener)
							.setOnCancelListener(cancelListener)
							.create().show();
					} else {
						// No reason is needed, so both permissions are requested directly under
						// the same request code 1.
						ActivityCompat.requestPermissions(Website721373.this, locationPermissions, 1);
					}
				}
			} else {
				// Geolocation is off for this screen, so every origin is refused without asking
				// the user.
				callback.invoke(origin, false, false);
			}
		}
	}
}
