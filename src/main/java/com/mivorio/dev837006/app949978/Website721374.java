/*
 * Hosts one WebView that loads a bundled asset page named by an intent extra, or restores saved
 * state, or falls back to a URL from resources, and it decides per link whether the page loads in
 * place or goes to another app. PageWebViewClient sets currentUrl, lastUrl and loadingInProgress
 * as pages start and finish, and shows a retry dialog when a page's host cannot be resolved.
 * ChromeClient grows the storage quota and carries geolocation prompts through the runtime
 * permission request, parking the callback in fields that onRequestPermissionsResult answers and
 * clears. onCreate must build the WebView and CookieSyncManager before the menu, lifecycle and key
 * handlers use them.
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
import java.lang.reflect.Method;

public class Website721374 extends MivorioActivity {

    /**
     * Assigned in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they
     * rely on onCreate having run first.
     */
    WebView webView;
    /**
     * -1 marks the theme as not yet resolved; onCreate asks ThemeProvider only while it still
     * holds -1.
     */
    int themeId = -1;

    private int unusedIndex = -1;
    /**
     * URL of the last page that started loading, never about:blank, so the blank page loaded after
     * a connection error leaves it naming the failed page for Retry and Refresh.
     */
    private String currentUrl;
    /**
     * Null until onCreateOptionsMenu runs, which is why every use checks it; its expanded action
     * view serves as the loading indicator.
     */
    MenuItem refreshItem;
    /**
     * When true, sms and smsto links skip their own branch and go through the generic
     * external-scheme handling in handleUrlScheme.
     */
    private boolean handleUnknownSchemes = false;
    /**
     * True from onPageStarted to onPageFinished, so a menu built mid-load can still show the
     * loading indicator.
     */
    private boolean loadingInProgress = false;

    /**
     * Gates both the WebView geolocation setting in onCreate and every prompt in ChromeClient;
     * while false, each prompt is denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * A geolocation prompt waiting on the runtime permission dialog; set in
     * onGeolocationPermissionsShowPrompt and answered, then cleared, in
     * onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Both permissions go out in one request with request code 1, the code
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION };

    // Calls a no-argument WebView method by name, ignoring any failure.
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // getMethod finds only public methods with no parameters, inherited ones included;
                // a name that doesn't resolve means the WebView is simply not called.
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    /**
     * Does nothing before the menu exists; onCreateOptionsMenu calls it again if a load is already
     * under way, and onPageFinished collapses the view.
     */
    protected final void showLoadingIndicator() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website721374_activity_title);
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

    /**
     * Handles WebView navigation events; it reads and writes the activity's currentUrl,
     * loadingInProgress and refreshItem, and keeps lastUrl for replaying handed-off links.
     */
    private final class PageWebViewClient extends WebViewClient {

        /**
         * The URI last loaded in place or handed to another app; when the WebView is later sent to
         * about:blank, handleUrlScheme uses it to repeat that step.
         */
        String lastUrl = "";

        private void showConnectionError(final WebView view, int errorCode, String url) {
            // Only host lookup failures of the page currentUrl names raise the dialog, so a
            // failing image or script with another URL is ignored. Loading about:blank hides the
            // error page, and onPageStarted skips about:blank, so currentUrl still names the
            // failed page.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                if (currentUrl != null && currentUrl.equals(url)) {
                    view.loadUrl("about:blank");
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website721374.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // Reads currentUrl at click time, so Retry reloads the page that
                                // failed, not the blank one.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {

        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            loadingInProgress = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies collected during the page load to storage; needs the instance
            // created in onCreate.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is the placeholder shown after errors, so it must not replace the page
            // that Retry and Refresh reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loadingInProgress = true;
            showLoadingIndicator();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
            // The pre-API-23 variant; both variants send the error code and failing URL to the
            // same dialog logic.
            showConnectionError(view, errorCode, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request,
            WebResourceError error) {
            // Also called for subresources on newer APIs; the URL match in showConnectionError
            // keeps those from raising the dialog.
            showConnectionError(view, error.getErrorCode(), request.getUrl().toString());
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer callback passes a parsed Uri, so it skips the null and empty checks of the
            // String variant.
            return handleUrlScheme(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed: returning true keeps the WebView from loading it.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);
            return handleUrlScheme(view, uri);
        }

        /**
         * A failMessageId of 0 means a failure is silent, with no toast shown.
         */
        private boolean startActivityForUri(String action, Uri uri, int failMessageId) {
            lastUrl = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                startActivity(i);
                return true;
            } catch (Exception e) {
                if (failMessageId != 0) {
                    Toast.makeText(getApplicationContext(), failMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Unlike startActivityForUri, always shows a toast on failure; IntentHelper builds the
         * intent from the scheme, as for sms and smsto.
         */
        private boolean openExternalApp(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returning true keeps the WebView from loading the URI itself; returning false lets it
         * load the URI in place. Every scheme handed to an app below returns true even when no app could
         * open it.
         */
        private boolean handleUrlScheme(WebView view, Uri uri){
            String strScheme = uri.getScheme();
            String raw = uri.toString();

            // App links go first so the schemes below never catch them; a failed open still
            // returns true, with a toast naming the link.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openUri(Website721374.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(strScheme)) {
                startActivityForUri(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!handleUnknownSchemes && ("sms".equals(strScheme) || "smsto".equals(strScheme))) {
                openExternalApp(IntentFactory.prepareUri(uri, 5432), strScheme);
                return true;
            } else if ("mailto".equals(strScheme)) {
                startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(strScheme)) {
                startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(strScheme)) {
                startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(strScheme)) {
                startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (handleUnknownSchemes) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    if (UriUtils.isWebUrl(uri)) {
                        lastUrl = raw;
                        return false;
                    }
                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    // A missing app is caught here and still returns true after a toast; any other
                    // exception from the conversion or the open goes to the outer catch and the
                    // toast logic below.
                    try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = externalUrl;
                    return true;
                } catch(Exception e) {
                }

                String t;
                if (UriUtils.isWebUrl(uri)) {
                    String displayUrl = UriUtils.getDisplayUrl(uri);
                    t = UriUtils.formatForDisplay(displayUrl);
                    t = getString(R.string.failed_to_open_url, t);
                    Toast.makeText(getApplicationContext(), t, Toast.LENGTH_SHORT).show();
                } else {
                    // If the conversion succeeded before the failure, the toast names the
                    // converted URI and lastUrl records it; otherwise it names the original.
                    if (externalUri != null) {
                        t = getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(externalUri));
                        Toast.makeText(getApplicationContext(), t, Toast.LENGTH_SHORT).show();
                        lastUrl = externalUrl;
                        return true;
                    } else {
                        t = getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri));
                        Toast.makeText(getApplicationContext(), t, Toast.LENGTH_SHORT).show();
                    }
                }
                lastUrl = raw;
                return true;
            }
            // This bundled asset path always loads in place.
            if ("file:///android_asset/webkit/".equals(raw)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(raw)) {
                Uri lastUri = Uri.parse(lastUrl);
                boolean useSchemeHandler = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("mivorio".equals(lastScheme)) {
                        useSchemeHandler = true;
                    } else if ("tel".equals(lastScheme)) {
                        useSchemeHandler = true;
                    } else if ("mailto".equals(lastScheme)) {
                        useSchemeHandler = true;
                    } else if ("geo".equals(lastScheme)) {
                        useSchemeHandler = true;
                    } else if ("market".equals(lastScheme)) {
                        useSchemeHandler = true;
                    } else if ("vnd.youtube".equals(lastScheme)) {
                        useSchemeHandler = true;
                    } else if ("sms".equals(lastScheme)) {
                        useSchemeHandler = true;
                    } else if ("smsto".equals(lastScheme)) {
                        useSchemeHandler = true;
                    }
                }

                if (useSchemeHandler) {
                    // lastUri carries one of the listed schemes, so the nested call cannot reach
                    // this about:blank branch again.
                    handleUrlScheme(view, lastUri);
                    return true;
                } else {
                    view.loadUrl(lastUrl);
                    return true;
                }
            } else {
                // Any other URI is recorded and the WebView loads it itself.
                lastUrl = raw;
                return false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reached only after onKeyDown has found no WebView history to go back to.
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeId == -1){
            themeId = ThemeProvider.getThemeId(this);
        }

        setToolbarTitle(R.string.Website721374_activity_title);

        // Must come before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
        // onResume.
        CookieSyncManager.createInstance(this);
        webView = (WebView)findViewById(R.id.webView1);
        WebChromeClient webChromeClient = new ChromeClient();
        webView.setWebChromeClient(webChromeClient);

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Points WebView database storage at the app's own databases directory under its package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() +"/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // From API 21, pages may mix secure and insecure content in compatibility mode and set
        // third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom works while the on-screen zoom buttons stay hidden; zoomEnabled also switches
        // overview mode and wide viewport.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String contentType, long contentLength) {
                // Hands each download to a viewer app with its MIME type; if none matches, the URL
                // goes to IntentHelper.openUrl instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), contentType);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String pagePath = "";
        Intent activityIntent = getIntent();
        if (activityIntent != null) {
            pagePath = activityIntent.getStringExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE");
        }
        if (pagePath != null && !pagePath.equals("")) {
            String url = "file:///android_asset/Website721374" + pagePath;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website721374_webview_content));
        }

        // onDelayedAdLoad repeats this same call into the same layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Without this check a page that started loading before the menu existed would show no
        // indicator.
        refreshItem = menu.findItem(R.id.refresh);
        if (loadingInProgress) {
            showLoadingIndicator();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and only leaves the activity once there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.refresh) {
            if (webView != null) {
                // Loads currentUrl instead of reload(), so after an error, when about:blank is
                // shown, the failed page is fetched again; reload() is used only if no page has
                // started yet.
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
        // Pauses the WebView and stops cookie syncing; onResume starts both again in the same
        // order.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // Only code 1 with a prompt still pending is handled here; any other result goes to the
        // superclass.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Grants only if the result array is non-empty and every entry is granted; an empty array,
        // as from an interrupted request, counts as denied. Example: [GRANTED, DENIED] gives
        // false.
        boolean allGranted = false;
        if (grantResults.length > 0) {
            allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        // The third argument false means the WebView doesn't remember the decision, so the origin
        // is asked again next time; clearing the fields means a later result is ignored.
        pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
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
        // onCreate restores this only when the intent carries no page path.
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

    /**
     * Supplies database quota and geolocation decisions to the WebView, using the activity's
     * permission fields.
     */
    private final class ChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, e.g. an estimate of 5 MB gives 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2L);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both permissions already held means the origin is allowed at once, with no
                // dialog.
                if (android.support.v4.content.ContextCompat
                    .checkSelfPermission(Website721374.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && android.support.v4.content.ContextCompat
                    .checkSelfPermission(Website721374.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }

                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;
                // With no rationale due for either permission the system dialog is shown directly;
                // otherwise an explanation comes first and its OK button makes the same request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    Website721374.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(
                    Website721374.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(Website721374.this,
                        locationPermissions, 1);
                    return;
                }

                String msg = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Website721374.this,
                                    locationPermissions,
                                    1);
                                return;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Cancel, like dismissing the dialog below, denies the stored
                                // origin without asking the system.
                                pendingGeoCallback.invoke(
                                    pendingGeoOrigin,
                                    false,
                                    false);
                                return;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(Website721374.this)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, clickListener)
                    .setNegativeButton(android.R.string.cancel, clickListener)
                    .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {

                            public final void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin,
                                    false,
                                    false);
                            }
                        }
                    ).create().show();
            } else {
                // Geolocation turned off: every prompt is denied and the decision is not retained.
                callback.invoke(origin, false, false);
            }
        }
    }
}
