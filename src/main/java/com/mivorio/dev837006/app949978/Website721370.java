/*
 * Hosts a WebView screen that loads a bundled asset page, a saved state or a default URL, and
 * sends links with special schemes (tel, sms, mailto, geo, market, vnd.youtube, app links) to
 * other apps. PageClient picks, for each navigation, whether the WebView loads the URL or an
 * intent is started, and records URLs for refresh, retry and about:blank replays. ChromeClient
 * answers geolocation prompts, parking the WebView callback in geoCallback and geoOrigin while a
 * runtime permission request is pending; onRequestPermissionsResult then answers and clears it.
 * Lifecycle methods pause and resume the WebView and cookie syncing, and the menu's refresh item
 * mirrors the page loading state.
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
import android.support.v4.content.ContextCompat;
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

public class Website721370 extends MivorioActivity  {
	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static final String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	private static final MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();


	/**
	 * -1 means no theme has been resolved yet; onCreate fills it from ThemeProvider only in that
	 * case.
	 */
	int themeId = -1;
	WebView webView;

	// last URL started in the WebView, used for refresh and retry
	private String lastUrl;
	private int pendingIndex = -1;
	/**
	 * While false, sms and smsto links go through launchIntent and ordinary links load in the
	 * WebView; when true, every non-local link is handed to another app.
	 */
	private boolean openExternally = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show the
	 * loading indicator for a load that began before the menu existed.
	 */
	private boolean pageLoading = false;
	/**
	 * While false, every geolocation prompt is denied and the WebView setting is never turned on.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the zoom, overview and wide viewport settings together in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Holds a geolocation prompt across the asynchronous permission request;
	 * onRequestPermissionsResult answers it and resets both fields to null.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	private final class ChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimate, e.g. an estimated 5 MB gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Access is granted only when both permissions are already held; the last argument
				// false means the grant is not remembered by the WebView.
				if ((ContextCompat.checkSelfPermission(Website721370.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
						(ContextCompat.checkSelfPermission(Website721370.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before asking so the dialog listeners and the permission result can
					// answer the same prompt later.
					geoCallback = callback;
					geoOrigin = origin;

					// A rationale dialog is shown first when the system says either permission
					// needs one; OK then starts the request.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website721370.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website721370.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website721370.this, locationPermissions, 1);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										// Cancel, like dismissing the dialog through the cancel
										// listener, denies the prompt without a permission
										// request.
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};

						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};

						new android.support.v7.app.AlertDialog.Builder(Website721370.this).
								setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(cancelListener)
								.create().show();
					} else {
						// The answer arrives in onRequestPermissionsResult with request code 1.
						ActivityCompat.requestPermissions(Website721370.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it; a missing method or a
	 * failure inside it is ignored, and nothing happens while webView is null.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
			}
		}
	}

	private final class PageClient extends WebViewClient {
		/**
		 * Last URL routed by handleUrl or the intent helpers; an about:blank navigation replays
		 * it.
		 */
		String lastLoadedUrl = "";
		private void showConnectionError(final WebView view, int errorCode, String failingUrl){
			// Only a host lookup failure for the main page URL shows the dialog, so failed
			// sub-resources stay silent. The error page is replaced with about:blank, which
			// onPageStarted does not record, so lastUrl still holds the failed URL for Retry.
			if (errorCode == ERROR_HOST_LOOKUP && lastUrl != null && lastUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");

				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website721370.this);

				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");

				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (lastUrl != null) {
							view.loadUrl(lastUrl);
						}
					}
				});

				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		}


		/**
		 * Records the URI before trying; returns true once the activity starts, or shows a toast
		 * and returns false.
		 */
		private boolean launchIntent(Uri uri, String scheme) {
			lastLoadedUrl = uri.toString();
			try {
				startActivity(IntentHelper.createIntent(uri, scheme));
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * An errorMessageId of 0 makes a failed start silent.
		 */
		private boolean startActivityWithFallback(String action, Uri uri, int errorMessageId) {
			lastLoadedUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMessageId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Follows the WebViewClient contract: true means the app dealt with the URL and the
		 * WebView loads nothing, false lets the WebView load it. App links are checked first, then
		 * fixed schemes, then the external mode, then the asset and about:blank cases.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openUri(Website721370.this, uri)) {
					String msg = getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri));
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				lastLoadedUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				startActivityWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}

			// With openExternally set, sms links skip this branch and reach the external handling
			// below.
			if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				startActivityWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				startActivityWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme)) {
				startActivityWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				startActivityWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// Local URIs still load in the WebView; others are converted and opened in another
			// app. Any exception in the try falls through to a toast naming the URL that got
			// furthest: the local URI, the converted URI if conversion succeeded, or else the
			// original.
			if (openExternally) {
				Uri externalUri = null;
				String externalUrl = null;
				try {
					if (UriUtils.isLocal(uri)) {
						lastLoadedUrl = url;
						return false;
					}

					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();

					try {
						IntentHelper.openUrl(view.getContext(), externalUrl);
					} catch (ActivityNotFoundException ignored) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastLoadedUrl = externalUrl;
					return true;
				} catch (Exception ignored) {
				}

				if (UriUtils.isLocal(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					lastLoadedUrl = url;
				} else if (externalUri != null) {
					String msg = getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(externalUri));
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					lastLoadedUrl = externalUrl;
				} else {
					String msg = getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri));
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					lastLoadedUrl = url;
				}
				return true;
			}

			// This asset URL is always left to the WebView.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}

			// about:blank replays lastLoadedUrl; if that was an app-scheme link it goes through
			// handleUrl again to reopen the app instead of loading in the WebView. E.g. after a
			// mailto link, about:blank launches the mail app again.
			if ("about:blank".equalsIgnoreCase(url)) {
				Uri loadedUri = Uri.parse(lastLoadedUrl);
				boolean lastWasAppScheme = loadedUri != null && ("mivorio".equals(loadedUri.getScheme()) || "tel".equals(loadedUri.getScheme()) || "mailto".equals(loadedUri.getScheme()) || "geo".equals(loadedUri.getScheme()) || "market".equals(loadedUri.getScheme()) || "vnd.youtube".equals(loadedUri.getScheme()) || "sms".equals(loadedUri.getScheme()) || "smsto".equals(loadedUri.getScheme()));
				if (lastWasAppScheme) {
					handleUrl(view, loadedUri);
					return true;
				}
				view.loadUrl(lastLoadedUrl);
				return true;
			}
			// Any other URL is recorded and loaded by the WebView itself.
			lastLoadedUrl = url;
			return false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed so the WebView loads nothing.
			if (url == null || url.equals("")) {
				lastLoadedUrl = url;
				return true;
			} else {
				return handleUrl(view, Uri.parse(url));
			}
		}

		/**
		 * Newer platform callback; both overloads share handleUrl.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url){
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			showConnectionError(view, errorCode, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			showConnectionError(view, error.getErrorCode(), request.getUrl().toString());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so the error page does not overwrite the URL used by refresh
			// and Retry.
			if (!url.equals("about:blank")) {
				lastUrl = url;
			}
			pageLoading = true;
			// Expands the refresh action view; onPageFinished collapses it.
			startRefreshing();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;

			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}

			// Pushes cookies to storage after each finished page.
			CookieSyncManager.getInstance().sync();
		}

		@Override
		public void onLoadResource (WebView view, String url) {
		}
	}

	MenuItem refreshItem;

	@Override
	protected void setContentView(){
		setContentView(R.layout.webview_main);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Does nothing until onCreateOptionsMenu has set refreshItem.
	 */
	protected final void startRefreshing(){
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (themeId == -1) {
			themeId = ThemeProvider.getThemeId(this);
		}

		setToolbarTitle(R.string.Website721370_activity_title);

		// Must run before the CookieSyncManager.getInstance calls in onPause, onResume and
		// onPageFinished.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeClient());

		// Geolocation is turned on in the WebView only when the flag allows it, matching
		// ChromeClient's prompt handling.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageClient());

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

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);

		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads open in an app for the URL and MIME type; if none exists the bare URL is
		// passed to IntentHelper.openUrl.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try{
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// no app handles the type, so hand the URL over instead
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		// The start page comes first from the intent extra, then saved state, then the default URL
		// resource.
		String startPage = "";
		// see if there's an extra on the activity
		Intent navigation = getIntent();
		if (navigation != null) {
			startPage = navigation.getStringExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE");
		}

		if ((startPage != null) && (!startPage.equals(""))) {
			String url = "file:///android_asset/Website721370" + startPage;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website721370_webview_content));
		}

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// The ad is loaded here and again when onDelayedAdLoad runs.
		AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);

	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView and stops cookie syncing; onResume reverses both.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();

	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and leaves the activity only when no page is left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// Replays a load that began before the menu was inflated.
		if (pageLoading) {
			startRefreshing();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Reloads lastUrl rather than the current page, so after the about:blank error
					// page refresh retries the failed URL.
					if (lastUrl != null) {
						webView.loadUrl(lastUrl);
					} else {
						webView.reload();
					}
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate only when no start page extra is present.
		webView.saveState(outState);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website721370_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor(){
		return false;
	}

	@Override
	protected boolean isDetailActivity(){
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a pending prompt is handled here; other results go to the
		// superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean allGranted = true;
			// An empty result array, as from an interrupted request, counts as denied; any single
			// denied result denies the prompt.
			if (grantResults.length > 0) {
				for (int grantResult: grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			} else {
				allGranted = false;
			}

			geoCallback.invoke(geoOrigin, allGranted, false);
			// Cleared so a later result cannot answer the same prompt twice.
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
