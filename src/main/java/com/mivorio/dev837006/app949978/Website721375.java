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

/**
 * Simple web browser view.
 *
 */
public class Website721375 extends MivorioActivity {

    private int lastErrorCode = -1;
    /**
     * When true, URLs that match no earlier branch in handleUrlOverride go to an external app
     * instead of the web view, and sms/smsto skip their own branch and take that route too.
     */
    private boolean openLinksExternally = false;
    private boolean pageLoading = false;
    /**
     * Read once in onCreate for the web view setting and again on every page prompt; while false,
     * every geolocation request is denied without asking the user.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    // For geolocation API
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    /**
     * Both pending fields are set only while a permission request or rationale dialog is
     * outstanding; onRequestPermissionsResult clears them after answering.
     */
    private String pendingGeoOrigin = null;
    /**
     * Identifies the location request in onRequestPermissionsResult; results with any other code
     * are passed to the superclass.
     */
    private static final int GEO_PERMISSION_REQUEST_CODE = 1;
    private static String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Check whether the decoded path of the given url steps up to a parent folder.
     */
    private static boolean hasParentSegment(String url) {
        String path = Uri.parse(url).getPath();
        // A URL with no path counts as stepping up, so the caller falls back instead of loading
        // it.
        if (path == null)
            return true;
        // getPath() returns the decoded path, so an encoded "%2E%2E" segment is caught as well.
        // Splitting on both slash kinds also catches "/a\..\b", which gives a, .., b.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment))
                return true;
        }
        return false;
    }

    /**
     * Invoke a no-argument WebView method via reflection if available.
     */
    private void invokeWebViewNoArg(String methodName) {
        if (webView != null) {
            try {
                // Looked up by name at run time, so a method missing on this platform level is
                // skipped. Exceptions thrown inside the call are swallowed as well.
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            }
            catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // Ignore if the method can't be called
            }
        }
    }

    /**
     * Start the refresh/loading indicator animation (Material toolbar).
     */
    protected final void startRefreshAnimation() {
        // refreshItem stays null until the options menu is created; onCreateOptionsMenu restarts
        // the animation if a page is still loading.
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    WebView webView;
    MenuItem refreshItem;

    // Cached current displayed page url
    private String currentUrl;

    /**
     * Handles page loading, load errors and URL navigation for the web view.
     *
     */
    private final class WebClient extends WebViewClient
    {
        // Cache last URL to infer origin on about:blank
        String lastUrl = "";

        @Override
        public final void onLoadResource(WebView view, String url)
        {

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Cache the loaded URL so it can be reloaded if the connection is lost
            if (!url.equals("about:blank"))
                currentUrl = url;

            // Kept so the animation can be started later if the menu is created after loading
            // began.
            pageLoading = true;
            startRefreshAnimation();
        }

        @Override
        public final void onPageFinished(WebView view, String url)
        {
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Ensure cookies are saved when page loading finishes
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            handleLoadError(view, errorCode, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            handleLoadError(view, error.getErrorCode(), request.getUrl().toString());
        }

        // Shared handler for both onReceivedError() callbacks
        private void handleLoadError(final WebView view, final int errorCode, final String failingUrl)
        {
            // Only host lookup failures raise the alert; every other error code is ignored here.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                // Compared with the cached page URL, so failed loads of other URLs, such as
                // embedded resources, raise no alert.
                if (currentUrl != null && currentUrl.equals(failingUrl)) {
                    // No Internet and the failing URL was the last
                    // requested page.
                    // Stop further retries of this page and show an alert

                    view.loadUrl("about:blank");

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website721375.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            // currentUrl is read when Retry is tapped. onPageStarted never stores
                            // about:blank, so this reloads the page that failed.
                            if (currentUrl != null)
                                view.loadUrl(currentUrl);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }
            }
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            // Call parent handler
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * lastUrl is recorded before the launch so a following about:blank navigation can replay
         * it. Any exception, not only a missing activity, shows the toast and returns false.
         */
        private boolean startExternalIntent(Uri uri, String urlScheme)
        {
            lastUrl = uri.toString();

            try {
                Intent intent = IntentHelper.createIntent(uri, urlScheme);
                startActivity(intent);
                return true;
            }
            catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Start an intent to open the given url. If it fails, show a toast message.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int toastId)
        {
            // Set before the attempt, so lastUrl names this URI even when no activity could be
            // started. A toastId of 0 suppresses the message.
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }
            catch (Exception ex) {
                // Failed to launch intent
                if (toastId != 0)
                    Toast.makeText(getApplicationContext(), toastId, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the web view must not load the URL itself and false to let it load.
         * The branches are tried in order, so the first match wins.
         */
        private boolean handleUrlOverride(final WebView view, Uri uri)
        {
            final String scheme = uri.getScheme();
            final String url = uri.toString();
            // Checked before any scheme branch, so a URI matched here never reaches them.
            if (UriUtils.isAppLink(uri)) {
                // Let the helper open the Uri outside the web view
                if (!IntentHelper.openUri(Website721375.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }
            else if ("tel".equals(scheme)) {
                // Handle tel: urls internally to get expected behaviour
                startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                // Always consumed, even if the dialer failed to start, so the web view never tries
                // to load the URL itself. The branches below behave the same way.
                return true;
            }
            else if (!openLinksExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // Handle sms urls internally to get expected behaviour
                Uri sms = IntentFactory.prepareUri(uri, 5432);
                startExternalIntent(sms, scheme);
                return true;
            }
            else if ("mailto".equals(scheme)) {
                // Handle mailto: urls internally to get expected behaviour
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme)) {
                // Handle geo: urls internally to get expected behaviour
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme)) {
                // Handle market: urls internally to get expected behaviour
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme)) {
                // Handle vnd.youtube: urls internally to get expected behaviour (vs app chooser)
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            else if (openLinksExternally) {
                // appUri stays null if the URI is local or the conversion throws; the failure
                // messages below use this to pick which URI to show.
                Uri appUri = null;
                Exception failure = null;
                try {
                    // Check for local Uri's
                    if (UriUtils.isLocal(uri)) {
                        // Let webview handle Uri natively
                        lastUrl = url;
                        return false;
                    }
                    appUri = IntentFactory.toExternalUri(uri);
                    String appUrl = appUri.toString();
                    try {
                        // A missing activity is handled right here and still counts as success.
                        // Other exceptions go to the outer catch.
                        IntentHelper.openUrl(view.getContext(), appUrl);
                    }
                    catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = appUrl;
                    return true;
                }
                catch (Exception ex) {
                    // Fall through to show an error message
                    failure = ex;
                }

                // Reached only through the catch above, since every path through the try returns.
                if (failure != null) {
                    // Failed to start external app so show alert message
                    if (UriUtils.isLocal(uri)) {
                        Toast.makeText(getApplicationContext(),getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    }
                    else if (appUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(appUri)), Toast.LENGTH_SHORT).show();
                        // appUri is non-null here only when the conversion succeeded and the
                        // launch then threw.
                        lastUrl = appUri.toString();
                        return true;
                    }
                    else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    }
                }

                // Every failure path consumes the URL, so a URL that failed to open is not loaded
                // in the web view.
                lastUrl = url;
                return true;

            }
            else if ("file:///android_asset/webkit/".equals(url)) {
                // Let the web view handle this page itself
                return false;
            }
            else if ("about:blank".equalsIgnoreCase(url)) {
                // Take the Uri from the previous page url
                Uri targetUri = Uri.parse(lastUrl);

                // Check whether the previous url uses a scheme handled here
                String targetScheme = targetUri != null ? (targetUri.getScheme() != null ? targetUri.getScheme() : "") : "";
                // An about:blank navigation repeats lastUrl. For the schemes below it is
                // dispatched again through this method; otherwise it is loaded in the web view.
                // targetScheme is "" when lastUrl has no scheme.
                boolean handleScheme = false;
                if ("mivorio".equals(targetScheme))
                    handleScheme = true;
                else if ("tel".equals(targetScheme))
                    handleScheme = true;
                else if ("mailto".equals(targetScheme))
                    handleScheme = true;
                else if ("geo".equals(targetScheme))
                    handleScheme = true;
                else if ("market".equals(targetScheme))
                    handleScheme = true;
                else if ("vnd.youtube".equals(targetScheme))
                    handleScheme = true;
                else if ("sms".equals(targetScheme))
                    handleScheme = true;
                else if ("smsto".equals(targetScheme))
                    handleScheme = true;
                // The recursion goes only one level deep: the target has one of the schemes
                // listed, so it cannot reach this about:blank branch again.
                if (handleScheme) {
                    // Handle the previous url again
                    handleUrlOverride(view, targetUri);
                    return true;
                }
                else
                    // Reload the previous url
                    view.loadUrl(lastUrl);
                return true;
            }
            else {
                // Handle URL normally
                lastUrl = url;
                // Ordinary pages are recorded as well, so a later about:blank reloads them.
                return false;
            }
        }

        /**
         * Newer platforms call this overload and older ones call the String overload below; both
         * end in handleUrlOverride.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            return handleUrlOverride(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // A null or empty URL is consumed and nothing is loaded.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            else
                return handleUrlOverride(view, Uri.parse(url));
        }
    }

    /**
     * Handles database quota and geolocation permission requests from web pages.
     *
     */
    private final class ChromeClient extends WebChromeClient
    {
        /**
         * Grants twice the estimated size. For example, an estimate of 5,000,000 bytes gives a
         * quota of 10,000,000.
         */
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Allow web page to use more database space
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
        {
            if (!geolocationEnabled) {
                // The last argument, retain = false, means the page is asked again on its next
                // request.
                callback.invoke(origin, false, false);
                return;
            }

            // Check if runtime permission is already granted
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Website721375.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && android.support.v4.content.ContextCompat.checkSelfPermission(Website721375.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Granted for this request only; a later prompt checks the permissions again.
                callback.invoke(origin, true, false);
                return;
            }

            // Store pending callback and request runtime permission
            pendingGeoCallback = callback;
            // A new prompt replaces any callback still pending, and the earlier one gets no
            // answer.
            pendingGeoOrigin = origin;

            // The rationale is shown only after the user has denied one of these permissions
            // before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Website721375.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(Website721375.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Explain why the location is needed before requesting permission
                String message = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // OK asks the system for the permissions and Cancel denies the page; any
                        // other button value does nothing.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Website721375.this, locationPermissions, GEO_PERMISSION_REQUEST_CODE);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                        }
                    }
                };
                // Dismissing the dialog without a button, for example with the back key, also
                // denies the page.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    public final void onCancel(DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(Website721375.this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogListener)
                        .setNegativeButton(android.R.string.cancel, dialogListener)
                        .setOnCancelListener(cancelListener)
                        .create()
                        .show();
            }
            else {
                // No rationale needed, request the permission directly
                ActivityCompat.requestPermissions(Website721375.this, locationPermissions, GEO_PERMISSION_REQUEST_CODE);
            }
        }
   }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs only while a page prompt is pending; otherwise the result goes to the superclass.
        if (requestCode == GEO_PERMISSION_REQUEST_CODE && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean granted = true;
            // Granted only if every permission was granted. An empty result, as when the request
            // is interrupted, counts as denied.
            if (grantResults.length > 0) {
                for (int permissionResult : grantResults) {
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
            // Cleared after answering so a later result cannot invoke the same callback twice.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * -1 means the theme id has not been read yet.
     */
    int themeId = -1;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

        // Look up the theme id once
        if (themeId == -1) {
            themeId = ThemeProvider.getThemeId(this);
        }

        setToolbarTitle(R.string.Website721375_activity_title);

        // Must run before any CookieSyncManager.getInstance() call, which this activity makes in
        // onPageFinished, onPause and onResume.
        CookieSyncManager.createInstance(this);

        // Create web browser view
        webView = (WebView)findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // Read only here, so changing geolocationEnabled later does not update the web view
        // settings.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Allow use of website sql database
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        // Use HTML5 Web Storage API (LocalStorage, SessionStorage)
        webView.getSettings().setDomStorageEnabled(true);

        // The mixed content and third party cookie calls exist only from Lollipop on, so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allow loading of mixed content for LOLLIPOP and up
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // Allow third party cookies for LOLLIPOP and up
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
		    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    }
        // zoomEnabled drives all four zoom and viewport settings together. The on-screen zoom
        // buttons are always hidden, so zooming is by pinch only.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Add download handler
        webView.setDownloadListener(new DownloadListener()
        {
            // Tries an app that can view this MIME type first, then falls back to opening the
            // plain URL.
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Load page from the supplied filename or restore
        // any previous webview state or load the default start page
        String filename = "";
        Intent webIntent = getIntent();
        if (webIntent != null)
            filename = webIntent.getStringExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE");
        if (filename != null && !filename.equals("") && !hasParentSegment("file:///android_asset/Website721375" + filename)) {
            // Use filename specified in the intent
            String url = "file:///android_asset/Website721375" + filename;
            webView.loadUrl(url);
        }
        else if (savedInstanceState != null) {
            // Restore state
            webView.restoreState(savedInstanceState);
        }
        else {
            // Use default content
            webView.loadUrl(getString(R.string.Website721375_webview_content));
        }

        // Display ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

    @Override
    protected void onPause()
    {
        super.onPause();

        // Call the no-argument web view onPause() method via reflection
        invokeWebViewNoArg("onPause");

        // Stop cookie syncing
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Call the no-argument web view onResume() method via reflection
        invokeWebViewNoArg("onResume");

        // Resume cookie syncing
        CookieSyncManager.getInstance().startSync();
    }

	/**
	 * The state saved here is restored in onCreate only when the intent names no page.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
    {
        // Save current web view state
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
	}

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // Find refresh menu item
        refreshItem = menu.findItem(R.id.refresh);

        // Start animation if refresh is in progress
        if (pageLoading) {
            // Covers a menu created after page loading has already started.
            startRefreshAnimation();
        }

		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.refresh:
                if (webView != null) {
                    // Reloads currentUrl rather than calling reload(), because after a host lookup
                    // failure the web view shows about:blank, which currentUrl never holds.
                    if (currentUrl != null)
                        // Load last requested page
                        webView.loadUrl(currentUrl);
                    else
                        // Fall back to default web client reload
                        webView.reload();
                }
                return true;
        }

        // Let the parent handle other items
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website721375_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
		super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Pass back key presses to the web view for navigation if available
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
