/*
 * Hosts a WebView screen that loads a bundled asset page, a restored session or a default URL, and
 * keeps page loads, links and permissions in step with the activity. onCreate configures the
 * WebView and attaches a ChromeClient for database quota and location prompts, plus a
 * NavigationClient that routes each navigation. NavigationClient hands app links and tel, sms,
 * mailto, geo, market and vnd.youtube links to other apps through intents, and lets other URLs
 * load in the WebView. currentUrl, pageLoading and lastLoadedUrl are shared between the clients,
 * the refresh item and the error dialog. Location prompts store geoCallback and geoOrigin until
 * onRequestPermissionsResult answers them with request code 1.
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
import java.lang.reflect.Method;

public class Website721372 extends MivorioActivity {
	/**
	 * Assigned in onCreate from the layout; onKeyDown and onSaveInstanceState use it without a
	 * null check, so they rely on onCreate having run.
	 */
	WebView webView;
	/**
	 * Set only in onCreateOptionsMenu, so it is null until the menu exists; every spinner call
	 * checks it first.
	 */
	MenuItem refreshItem;
	/**
	 * -1 means no theme has been resolved yet; onCreate fills it from ThemeProvider only in that
	 * case.
	 */
	int themeId = -1;
	private int pendingId = -1;
	/**
	 * Last URL that started loading, never about:blank; the refresh item and the retry dialog
	 * reload it, and handleLoadError compares it with the failing URL.
	 */
	private String currentUrl;
	/**
	 * When false, sms and smsto links go through openExternalUri; when true, any non-local URL
	 * that no earlier scheme check handled is opened outside the WebView.
	 */
	private boolean externalLinksEnabled = false;
	/**
	 * True between onPageStarted and onPageFinished, so a menu built mid-load can restart the
	 * spinner.
	 */
	private boolean pageLoading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Both permissions are always requested together with request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	/**
	 * Held while a location permission request or rationale dialog is pending, so the answer can
	 * reach the page later.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	// Calls a no-argument WebView method by name through reflection,
	// ignoring any failure.
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// getMethod finds public methods only, inherited ones included; the lifecycle
				// methods below pass "onPause" and "onResume" so the WebView follows the activity.
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException nsme) {
				// Do nothing
			} catch (IllegalAccessException e) {
				// Do nothing
			} catch (InvocationTargetException e) {
				// Do nothing
			}
		}
	}

	/**
	 * Expanding the refresh item's action view shows the loading indicator; onPageFinished
	 * collapses it again.
	 */
	protected final void startRefreshSpinner() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website721372_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme resolved earlier is kept, so this lookup happens at most once per instance.
		if (themeId == -1) {
			themeId = ThemeProvider.getThemeId(this);
		}

		setToolbarTitle(R.string.Website721372_activity_title);

				// The sync manager must exist before onResume, onPause and onPageFinished call
				// CookieSyncManager.getInstance.
				CookieSyncManager.createInstance(this);
				webView = (WebView) findViewById(R.id.webView1);
				webView.setWebChromeClient(new ChromeClient());

				if (geolocationEnabled) {
					webView.getSettings().setGeolocationEnabled(true);
				}

				webView.setWebViewClient(new NavigationClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// The path is built from the package name, so package com.example.app gives
		// /data/data/com.example.app/databases/.
		webView.getSettings().setDatabasePath("/data/data/" +
											  getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Allow webview to download attachments
		webView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent,
										String contentDisposition,
										String mimetype, long contentLength) {
				// A download is handed to another app as a view intent with the server's MIME
				// type; if none accepts it, the URL is opened through IntentHelper instead.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// For API 21 and above, we need to explicitly allow mixed content.
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(
					webView, true);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// Make webview support plugins if installed on the device
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// The single zoomEnabled flag drives zoom, overview mode and wide viewport together;
		// on-screen zoom buttons stay hidden so only pinch zoom is offered.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// getStringExtra can return null, so the check below covers both null and an empty extra.
		String navPage = "";
		final Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra(
					"com.mivorio.dev837006.app949978.NAVIGATION_PAGE");
		}

		if (navPage != null && !navPage.equals("")) {
			String url = "file:///android_asset/Website721372" + navPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			// Default to the top level URL.
			webView.loadUrl(getString(R.string.Website721372_webview_content));
		}

		// onDelayedAdLoad repeats this same call into the same layout.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu can be built after a load has already begun, so the spinner is restarted here
		// when pageLoading is still true.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			startRefreshSpinner();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back walks the WebView's history first and reaches the default handling only when there
		// is no page to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// currentUrl is used instead of reload because after a lookup error the
					// WebView shows about:blank, and reloading would only reload the blank page.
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

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView and cookie syncing pause with the activity; onResume restarts both.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onRequestPermissionsResult(int reqCode, String[] permissions,
										   int[] grantResults) {
		// Only code 1 with a pending location prompt is handled here; any other result goes to the
		// superclass.
		if (reqCode == 1 && geoCallback != null && geoOrigin != null) {
			// Location is allowed only when every requested permission was granted
			boolean allowed = grantResults.length > 0;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allowed = false;
					break;
				}
			}

			// The last argument false tells the WebView not to remember the decision, so the page
			// can ask again later.
			geoCallback.invoke(geoOrigin, allowed, false);
			// Clearing both fields means a later result with no pending prompt falls through to
			// the superclass.
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(reqCode, permissions,
											 grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with restoreState in onCreate, which runs only when no navigation extra is given.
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
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	private final class ChromeClient extends WebChromeClient {
		// Grant twice the estimated database size
		@Override
		public void onExceededDatabaseQuota(String url, String dbName,
											long currentQuota, long estimatedSize, long totalUsedQuota,
											WebStorage.QuotaUpdater quotaUpdater) {
			// For example, an estimated size of 5 MB raises the quota to 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
													   GeolocationPermissions.Callback callback) {
			// Location is granted to the page only when both fine and coarse permissions are
			// held; otherwise they are requested first.
			if (geolocationEnabled) {
				// Both fine and coarse permissions must already be held for an immediate grant.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(
						Website721372.this,
						Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED &&
					android.support.v4.content.ContextCompat.checkSelfPermission(
							Website721372.this,
							Manifest.permission.ACCESS_COARSE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
					// Permission already granted.
					callback.invoke(origin, true, false);
				} else {
					// Request permission
					geoCallback = callback;
					// Stored so the dialog listeners and onRequestPermissionsResult can answer
					// this prompt later.
					geoOrigin = origin;

					// A rationale dialog is shown if either permission needs one: OK starts the
					// request, while Cancel or dismissing the dialog denies the page right away.
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							Website721372.this,
							Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(
								Website721372.this,
								Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(
								R.string.location_permission_request);

						DialogInterface.OnClickListener clickListener =
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(
														Website721372.this,
														locationPermissions, 1);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												geoCallback.invoke(geoOrigin,
																   false,
																   false);
												break;
										}
									}
								};

						DialogInterface.OnCancelListener cancelListener =
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface dialog) {
										geoCallback.invoke(geoOrigin, false,
														   false);
									}
								};

						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
								Website721372.this);
						builder.setMessage(message)
							   .setPositiveButton(android.R.string.ok, clickListener)
							   .setNegativeButton(android.R.string.cancel, clickListener)
							   .setOnCancelListener(cancelListener);
						builder.create().show();
					} else {
						// Request permission without rationale dialog.
						ActivityCompat.requestPermissions(
								Website721372.this, locationPermissions, 1);
					}
				}
			} else {
				// With geolocation disabled, every page request is denied without asking the user.
				callback.invoke(origin, false, false);
			}
		}
	}

	private final class NavigationClient extends WebViewClient {
		/**
		 * Last URL this client handled, recorded before deciding where it goes, so an about:blank
		 * navigation can replay it.
		 */
		String lastLoadedUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			// Ends the loading state, stops the spinner and flushes cookies to storage.
			pageLoading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// about:blank is skipped so currentUrl keeps the real page after handleLoadError swaps
			// in a blank page.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}

			pageLoading = true;
			startRefreshSpinner();
		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode,
									final String description, final String failingUrl) {
			// Both error callbacks reduce to an error code and a URL string, so handleLoadError
			// serves every API level.
			handleLoadError(view, errorCode, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
									WebResourceError error) {
			handleLoadError(view, error.getErrorCode(),
							request.getUrl().toString());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
												final WebResourceRequest request) {
			// The newer callback already has a Uri; the older one below parses the string first.
			Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
												final String url) {
			// A null or empty URL never reaches handleUrlOverride; true is returned, so the
			// WebView loads nothing.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return handleUrlOverride(view, uri);
			}

			lastLoadedUrl = url;
			return true;
		}

		/**
		 * The checks run in order, and returning true means the link was handled outside the
		 * WebView, while false lets the WebView load it.
		 */
		private boolean handleUrlOverride(final WebView view, final Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			// A failed app link still returns true, so the WebView never loads it; the user sees a
			// toast instead.
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openUri(Website721372.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(
							R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)),
								   Toast.LENGTH_SHORT).show();
				}

				lastLoadedUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// Handle tel: link
				launchIntentForUri(
						Intent.ACTION_DIAL,
						IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			} else if (!externalLinksEnabled &&
					   ("sms".equals(scheme) || "smsto".equals(scheme))) {
				// Handle sms: link
				Uri smsUri = IntentFactory.prepareUri(uri, 5432);
				// This branch applies only while external links are disabled; when they are
				// enabled, sms links fall through to the external branch below.
				openExternalUri(smsUri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				// Handle mailto: link
				launchIntentForUri(Intent.ACTION_VIEW,
								   IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				// Handle geo: link
				launchIntentForUri(Intent.ACTION_VIEW,
								   IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				// Handle market: link
				launchIntentForUri(Intent.ACTION_VIEW,
								   IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				// Handle vnd.youtube link to YouTube
				launchIntentForUri(Intent.ACTION_VIEW,
								   IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (externalLinksEnabled) {
				// Declared outside the try so the catch can show the most specific URL reached
				// before the failure.
				Uri externalUri = null;
				String externalUrl = null;
				try {
					// Local URIs stay inside the WebView even when external links are enabled.
					if (UriUtils.isLocal(uri)) {
						lastLoadedUrl = url;
						return false;
					}

					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), externalUrl);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(
								getApplicationContext(),
								R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT).show();
					}
					lastLoadedUrl = externalUrl;
					return true;
				} catch (Exception e) {
					// The toast shows the formatted local URL, else the converted external URL if
					// the conversion succeeded, else the original URL.
					if (UriUtils.isLocal(uri)) {
						Toast.makeText(getApplicationContext(), getString(
								R.string.failed_to_open_url,
								UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))),
											   Toast.LENGTH_SHORT).show();
						lastLoadedUrl = url;
					} else if (externalUri != null) {
						Toast.makeText(getApplicationContext(), getString(
								R.string.failed_to_open_url,
								UriUtils.getDisplayUrl(externalUri)),
											   Toast.LENGTH_SHORT).show();
						lastLoadedUrl = externalUrl;
					} else {
						Toast.makeText(getApplicationContext(), getString(
								R.string.failed_to_open_url,
								UriUtils.getDisplayUrl(uri)),
											   Toast.LENGTH_SHORT).show();
						lastLoadedUrl = url;
					}
				}

				// In external mode every non-local link that reaches this point is consumed,
				// whether opening it succeeded or not.
				return true;
			}

			// This exact asset URL always loads in the WebView and is not recorded in
			// lastLoadedUrl.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}

			// On about:blank, re-handle or reload the last link
			if ("about:blank".equalsIgnoreCase(url)) {
						// For example, after a tel: link lastLoadedUrl holds the prepared dial
						// URI, so an about:blank navigation sends it to the dialer again instead
						// of showing an empty page.
						Uri lastUri = Uri.parse(lastLoadedUrl);
						String lastScheme = lastUri == null ? null : lastUri.getScheme();

						boolean lastWasAppScheme =
								"mivorio".equals(lastScheme) ||
										"tel".equals(lastScheme) ||
										"mailto".equals(lastScheme) ||
										"geo".equals(lastScheme) ||
										"market".equals(lastScheme) ||
										"vnd.youtube".equals(lastScheme) ||
										"sms".equals(lastScheme) ||
										"smsto".equals(lastScheme);

						if (lastWasAppScheme) {
							handleUrlOverride(view, lastUri);
						} else {
							view.loadUrl(lastLoadedUrl);
						}

						return true;
			} else {
				// An ordinary navigation is recorded and left for the WebView to load.
				lastLoadedUrl = url;
				return false;
			}
		}

		private void handleLoadError(final WebView view, final int errorCode,
									 final String failingUrl) {
			// When the host of the current page cannot be resolved, show a
			// blank page and offer to retry
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP &&
				currentUrl != null && currentUrl.equals(failingUrl)) {
				// Loading about:blank replaces the WebView's own error page, and onPageStarted
				// leaves currentUrl on the failing URL so Retry can reload it.
				view.loadUrl("about:blank");

				// Show a dialog to the user
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
						Website721372.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and " +
								 "try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
										final int which) {
						if (currentUrl != null) {
							view.loadUrl(currentUrl);
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
										final int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		}

		private boolean launchIntentForUri(
				final String action, final Uri uri,
				final int failResourceId) {
			// Recorded before the launch, so lastLoadedUrl holds the link even when no app can
			// open it.
			lastLoadedUrl = uri.toString();

			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				// A resource id of 0 suppresses the failure toast.
				if (failResourceId != 0) {
					Toast.makeText(getApplicationContext(), failResourceId,
								   Toast.LENGTH_SHORT).show();
				}
			}

			return false;
		}

		private boolean openExternalUri(Uri uri,
										final String scheme) {
			// As in launchIntentForUri, the URI is recorded first so an about:blank navigation can
			// replay it.
			lastLoadedUrl = uri.toString();

			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(
						getApplicationContext(),
						R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
			}

			return false;
		}
	}
}
