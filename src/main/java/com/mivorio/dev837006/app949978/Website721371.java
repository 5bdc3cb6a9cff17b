/*
 * Shows one WebView screen that loads either a page from the app's assets, named by an intent
 * extra, or a default URL from a string resource, and decides where each link the page opens
 * should go. PageWebViewClient tracks loading for the toolbar refresh spinner and shows a retry
 * dialog when the current page's host cannot be found. It also sends dial, SMS, mail, map, store
 * and similar schemes to other apps through intents, recording the last URL it handled in lastUrl.
 * ChromeClient answers geolocation prompts, keeping the page's callback while the OS permission
 * request under code 1 is open until onRequestPermissionsResult answers it. The lifecycle methods
 * pass pause and resume to the WebView and start or stop cookie syncing.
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

public class Website721371 extends MivorioActivity {
	/**
	 * Both location permissions are requested together under request code 1, and the page is
	 * granted access only if every entry comes back granted.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	WebView webView;
	/**
	 * Static, so one checker is shared by every instance of this activity; isParentReachable is
	 * its only user here.
	 */
	private static ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	MenuItem refreshItem;
	/**
	 * URL of the last page that started loading, never about:blank; refresh and the retry dialog
	 * reload it, and handleReceivedError compares it with the failing URL.
	 */
	private String currentUrl;
	int themeId = -1;
	private int pendingIndex = -1;
	/**
	 * When false, sms and smsto links go to launchIntentForUri. When true, they reach the
	 * custom-scheme branch, which lets web URLs load and tries to open anything else in an
	 * installed app.
	 */
	private boolean handleCustomSchemes = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
	 * built in the middle of a load still shows the spinner.
	 */
	private boolean pageLoading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and ChromeClient's prompt handling;
	 * when false every prompt is denied at once.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * The page's geolocation callback and origin, held while the rationale dialog or OS request is
	 * open; onRequestPermissionsResult invokes them and then clears both. A second prompt before
	 * the result arrives replaces the pair.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * Looks up a public no-argument WebView method by name through reflection and calls it; a
	 * missing, inaccessible or throwing method is ignored, so the lifecycle forwarding does
	 * nothing instead of crashing.
	 */
	private void callWebViewMethod(final String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
				// No such method, so do nothing
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	private final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota, final long estimatedSize, final long totalUsedQuota, final WebStorage.QuotaUpdater updater) {
			// Grants twice the page's estimate; for example an estimated size of 5,000,000 bytes
			// sets the quota to 10,000,000.
			updater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Determine if permission is already available
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Website721371.this,  Manifest.permission.ACCESS_FINE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED&&
						android.support.v4.content.ContextCompat.checkSelfPermission(Website721371.this,  Manifest.permission.ACCESS_COARSE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED) {
					// Already have permission, so invoke callback
					callback.invoke(origin, true, false);
				} else {
					// Asynchronous request for permission; copy callback info to members
					// so that we can respond to the user's selection
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// When the user has already turned the request down once, a dialog explains it
					// first, and only its OK button goes on to the OS request.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website721371.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website721371.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// Need to show UI to request permission; supply prompt and listeners for user's selection
						String requestPrompt = getString(R.string.location_permission_request);
						// One listener serves both buttons: OK forwards to the OS request, whose
						// answer arrives in onRequestPermissionsResult, while Cancel denies the
						// page at once.
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website721371.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						// Dismissing with back or an outside tap also answers the page with a
						// denial.
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
	
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website721371.this);  
						builder.setMessage(requestPrompt)
								.setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener)
								.setOnCancelListener(onCancelListener)
								.create().show();
					} else {
						// Make request to OS for permission
						ActivityCompat.requestPermissions(Website721371.this, locationPermissions, 1);
					}
				}
			} else {
				// Not enabled; don't grant permission
				callback.invoke(origin, false, false);
			}
		}
	}

	private final class PageWebViewClient extends WebViewClient {
		/**
		 * Starts empty; set by most branches of handleUrlOverride and by both launch helpers, and
		 * replayed when a navigation to about:blank arrives.
		 */
		String lastUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Collapsing the refresh item hides the spinner that onPageStarted expanded; the
			// cookie sync then writes this page's cookies to storage.
			pageLoading = false;

			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}

			CookieSyncManager.getInstance().sync();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is what handleReceivedError loads in place of a failed page, so keeping
			// it out of currentUrl lets refresh and retry go back to the real page.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			showRefreshSpinner();
		}

		private void handleReceivedError(final WebView view, final int errorCode, final String failingUrl) {
			// Only a host lookup failure for the page in currentUrl gets a dialog; other error
			// codes and failing subresources are ignored here. Loading about:blank first replaces
			// the WebView's error page behind the dialog.
			if (errorCode == ERROR_HOST_LOOKUP) {
				// Host lookup failed
				if (currentUrl != null && currentUrl.equals(failingUrl)) {
					// Failed to load current page, so show a retry dialog
					view.loadUrl("about:blank");
					
					android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Website721371.this);
					alertDialogBuilder.setTitle("No Internet connection");
					alertDialogBuilder.setMessage("Please check your connection and try again.");
					alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								// currentUrl still holds the failed page because onPageStarted
								// skipped the about:blank load.
								view.loadUrl(currentUrl);
							}
						}
					});
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialogBuilder.create().show();
				}
			} 
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Pre-API 24
			handleReceivedError(view, errorCode, failingUrl);
		}	

		/**
		 * Both onReceivedError overloads funnel into handleReceivedError, so the retry behaviour
		 * is the same on every API level.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			// API 24+
			handleReceivedError(view, error.getErrorCode(), request.getUrl().toString());
		}	

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);		
		}

		/**
		 * Returns true when the app has dealt with the URL itself, so the WebView must not load
		 * it, and false to let the WebView load it. Branches are tried in order: app links, then
		 * fixed schemes, then the custom-scheme branch, then about:blank recovery. For example, a
		 * tel: link opens the dialer and returns true; an https link with handleCustomSchemes
		 * false only updates lastUrl and returns false.
		 */
		private boolean handleUrlOverride(final WebView view, final Uri uri) {
			boolean shouldOverride =  false;
			String scheme = uri.getScheme();
			String urlString = uri.toString();

			// App links are checked before any scheme, so they never reach the scheme
			// handlers below.
			if (UriUtils.isAppLink(uri)) {
				// Link to another screen of the app
				if (!IntentHelper.openUri(Website721371.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				shouldOverride = true;
			} else {
				// ACTION_DIAL only puts the number in the dialer; it does not place the call.
				if ("tel".equals(scheme)) {
					// Phone number
					launchActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
							R.string.dialer_not_available);
					shouldOverride = true;
				} else if (!handleCustomSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
					// SMS
					launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
					shouldOverride = true;
				} else if ("mailto".equals(scheme)) {
					launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
							R.string.no_email_clients_configured);
					shouldOverride = true;
				} else if ("geo".equals(scheme)) {
					launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
							R.string.no_app_found_to_open_map_location);
					shouldOverride = true;
				} else if ("market".equals(scheme)) {
					launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432),
							R.string.no_app_found_to_open_market_link);
					shouldOverride = true;
				} else if ("vnd.youtube".equals(scheme)) {
					launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383),
							R.string.no_app_found_to_open_url);
					shouldOverride = true;
				} else if (handleCustomSchemes) {
					// Custom scheme handling is enabled
					if (UriUtils.isWebUrl(uri)){
						// Let the web view load it
						shouldOverride = false;
						lastUrl = urlString;
					} else {
						// Try to resolve the URI so that a custom scheme can be handled
						// by an installed app; show a toast if that fails
						Uri intentUri = null;
						String intentUrl = null;
						// An ActivityNotFoundException from openUrl is caught inside, shows its
						// own toast and still counts as handled. Any other exception lands in the
						// outer catch, which picks the toast text by how far it got: the resolved
						// URI if resolution succeeded, otherwise the original one. Every path in
						// this branch returns true.
						try {
							intentUri = IntentFactory.toExternalUri(uri);
							intentUrl = intentUri.toString();

							// Launch activity to handle intent
							try {
								IntentHelper.openUrl(view.getContext(), intentUrl);
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
							}
							lastUrl = intentUrl;
							shouldOverride = true;
						} catch (Exception ex) {
							if (UriUtils.isWebUrl(uri)) {
								Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
								shouldOverride = true;
								lastUrl = urlString;
							} else if (intentUri != null) {
								// Failed to open resolved URI
								Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(intentUri)), Toast.LENGTH_SHORT).show();
								shouldOverride = true;
								lastUrl = intentUrl;
							} else {
								// Failed to resolve URI
								Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
								shouldOverride = true;
								lastUrl = urlString;
							}
						}
					}
				} else if (!"file:///android_asset/webkit/".equals(urlString)) {
					// A navigation to about:blank is taken as a return from an earlier link. If
					// lastUrl had an app-handled scheme, it goes through handleUrlOverride again
					// to relaunch the external app; otherwise lastUrl is reloaded in the WebView.
					// Either way the blank page itself is blocked. The exact asset URL tested
					// above is loaded without touching lastUrl.
					if ("about:blank".equalsIgnoreCase(urlString)) {
						Uri lastUri = Uri.parse(lastUrl);
						// The list repeats the schemes handled earlier in this method plus
						// mivorio; a scheme branch added above needs an entry here too, or a
						// return to about:blank reloads it in the WebView.
						boolean lastWasAppScheme = lastUri != null && (
								"mivorio".equals(lastUri.getScheme()) || "tel".equals(lastUri.getScheme()) || "mailto".equals(lastUri.getScheme()) ||
								"geo".equals(lastUri.getScheme()) || "market".equals(lastUri.getScheme()) || "vnd.youtube".equals(lastUri.getScheme()) ||
								"sms".equals(lastUri.getScheme()) || "smsto".equals(lastUri.getScheme()));
						if (lastUri != null && lastWasAppScheme) {
							// Last URL was an app scheme, so resend the URL
							handleUrlOverride(view, lastUri);
						} else {
							view.loadUrl(lastUrl);
						}
						shouldOverride = true;
					} else {
						// Other URL, so let the web view load it
						lastUrl = urlString;
					}
				}
			}
			return shouldOverride;    	
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
			return handleUrlOverride(view, request.getUrl());
		}    	

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			boolean result;
			
			// A null or empty URL is blocked and stored as lastUrl without going through
			// handleUrlOverride.
			if (url == null || url.equals("")) {
				result = true;
				lastUrl = url;
			} else {
				result = handleUrlOverride(view, Uri.parse(url));
			}
			
			return result;
		}

		private boolean launchIntentForUri(final Uri uri, final String scheme) {
			// lastUrl is recorded before the attempt, so an about:blank that follows replays this
			// URI even if the launch failed. Any exception shows the toast and returns false; the
			// callers here ignore the result.
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				// Activity failed to respond to intent
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			} 
		}

		/**
		 * A failureMessageId of 0 suppresses the toast.
		 */
		private boolean launchActionIntent(final String action, final Uri uri, final int failureMessageId) {
			// Same pattern as launchIntentForUri, but the intent is built directly from the action
			// and URI.
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				// Activity failed to respond to intent
				if (failureMessageId != 0) {
					Toast.makeText(getApplicationContext(), failureMessageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			} 
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The clients and settings are attached before any loadUrl or restoreState, so the first
		// page already uses them.
		super.onCreate(savedInstanceState);

		// -1 means the theme id has not been looked up yet, so the lookup runs only once.
		if (themeId == -1) {
			themeId = ThemeProvider.getThemeId(this);
		}

		setToolbarTitle(R.string.Website721371_activity_title);

		// Must run before onPageFinished, onPause and onResume call CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);
		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled drives built-in zoom, zoom support, overview mode and the wide viewport
		// together; the on-screen zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Hands each download to an app that can view its MIME type, and falls back to opening the
		// URL through IntentHelper when no such app exists.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				intent.setDataAndType(Uri.parse(url), mimetype); 
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String navigationPage = "";
		final Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE");
		}
		// A page named in the intent wins over saved state. Without one, a saved WebView state is
		// restored, and only a fresh start loads the default URL.
		if (navigationPage == null || navigationPage.equals("")) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);		
			} else {
				// No navigation page, so use default
				webView.loadUrl(getString(R.string.Website721371_webview_content));
			}
		} else {
			// Page was specified, so navigate to it
			String url = "file:///android_asset/Website721371" + navigationPage;
			webView.loadUrl(url);
		}

		// Ad initialization
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu can be built after a load has already started, so the spinner is shown here if
		// pageLoading is still set.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			showRefreshSpinner();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Does nothing until onCreateOptionsMenu has stored refreshItem.
	 */
	protected final void showRefreshSpinner() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website721371_activity_title);
	}

	@Override
	protected void setContentView() {
		// The layout must contain webView1 and contentAdLayout, which onCreate and onDelayedAdLoad
		// look up.
		setContentView(R.layout.webview_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back walks the WebView's history first and leaves the screen only when there is no page
		// to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result =   super.onKeyDown(keyCode, event);}

		return result;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// Loading currentUrl rather than reloading means that after a failed load the real
				// page is retried, not the about:blank shown in its place.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}		

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView through reflection and stops cookie syncing while the screen is
		// hidden; onResume reverses both.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// With no geolocation prompt waiting, the result is passed on to the superclass
			// unchanged.
			if (pendingGeoCallback == null || pendingGeoOrigin == null) {
				// Nothing to respond to
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
			} else {
				// Check grant result; an empty result means the request was not granted
				boolean allow = grantResults.length > 0;
				for (int i : grantResults) {
					if (i != PackageManager.PERMISSION_GRANTED) {
						allow = false;
						break;
					}
				}

				// Report the result to the web view
				pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);

				// Reset pending values
				pendingGeoCallback = null;
				pendingGeoOrigin = null;
			}
		}
		break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with restoreState in onCreate, which uses this bundle only when no navigation
		// page is named in the intent.
		webView.saveState(outState);		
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
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the ad into the same layout and with the same AdConfig.CONTENT setting as
		// onCreate.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fixed answers for the base activity: no custom window color, not a detail screen, and the
	 * toolbar is shown.
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
