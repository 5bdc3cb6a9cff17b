/*
 * Shows web content in a WebView, with JavaScript, DOM and database storage, zoom and downloads
 * enabled. At start it loads a bundled asset page named by an intent extra, or restores the saved
 * WebView state, or loads a default URL from resources. AppWebViewClient decides per link whether
 * the WebView loads it or an outside app such as the dialer, mail, maps or store receives it.
 * lastUrl lets it re-handle a link that arrives as about:blank. currentUrl and pageLoading feed
 * the refresh menu item and the no-connection retry dialog. Location prompts from pages wait on
 * runtime permission request code 1 and are answered in onRequestPermissionsResult.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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

@SuppressWarnings("unused")
public class Website721369 extends MivorioActivity {


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the activity's and the WebView's state; onCreate restores the WebView only when no
        // page extra is given.
        super.onSaveInstanceState(outState);
        // This uses the WebView set up in onCreate, so the saved Bundle also carries its
        // back/forward history for restoreState.
        webView.saveState(outState);
    }

    /**
     * This variable holds the theme id of the activity.
     *
     * The default value is -1, which is replaced in onCreate by the value
     * provided by ThemeProvider.
     */
    int themeId=-1;

    WebView webView;

    /**
     * This is the URL of the latest page start other than about:blank. Refresh and the retry
     * dialog reload it.
     */
    private String currentUrl;
    private int pendingIndex=-1;
    /**
     * When true, sms links skip their own branch and reach the catch-all branch of
     * handleUrlOverride. That branch keeps web URLs in the WebView and sends every other link to
     * an outside app.
     */
    private boolean externalHandling=false;

    /**
     * Set in onPageStarted and cleared in onPageFinished. onCreateOptionsMenu reads it so that a
     * menu built during a load still shows the loading state.
     */
    private boolean pageLoading=false;

    // Variables that handle Geolocation API calls. This involves requesting dynamic
    // permissions on Marshmallow and newer devices.
    private boolean geolocationEnabled=false;
    /**
     * Both location permissions are requested together, and request code 1 ties the result back to
     * the pending prompt.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Holds the WebView's answer callback while a permission request or rationale dialog is open.
     * onRequestPermissionsResult invokes it once and then clears it.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    // Variables that handle zoom functionality.
    private boolean zoomEnabled=true;

    /**
     * One static instance is shared by every instance of this activity and is used only by
     * isParentReachable.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    // Calls a no-argument WebView method by name, ignoring any failure.
    private void invokeWebViewMethod(String methodName) {
        if(webView!=null) {
            try {
                // getMethod looks up a public method with no parameters. Any lookup or invocation
                // failure, including an exception thrown by the method itself, is swallowed so the
                // lifecycle callback still completes.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            }
            catch(NoSuchMethodException ignore) {
            }
            catch(IllegalAccessException ignore) {
            }
            catch(InvocationTargetException ignore) {
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Stays null until the menu is inflated. startRefreshAnimation and onPageFinished both
        // check for null before using it.
        refreshItem=menu.findItem(R.id.refresh);

        // A page may have started before the menu existed, so onPageStarted's animation request
        // found no item. Start it here instead.
        if(pageLoading) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    MenuItem refreshItem;

    protected final void startRefreshAnimation() {
        if(refreshItem!=null) {
            // The refresh item's action view stays expanded while a page loads; onPageFinished
            // collapses it.
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.refresh:
                // Reload page.
                if (webView != null) {
                    if(currentUrl!=null) {
                        // currentUrl is used instead of reload() because after a lookup error the
                        // WebView shows about:blank. currentUrl still holds the failed address,
                        // since onPageStarted ignores about:blank.
                        webView.loadUrl(currentUrl);
                    }
                    else {
                        webView.reload();
                    }

                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeId==-1) {
            themeId = ThemeProvider.getThemeId(this);
        }

        setToolbarTitle(R.string.Website721369_activity_title);

        // CookieSyncManager must exist before onPause, onResume and onPageFinished call
        // getInstance on it.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppWebChromeClient());


        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new AppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Allow window.open calls
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // WebSQL databases are stored under the app's own data directory, built from the package
        // name.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        webView.getSettings().setDomStorageEnabled(true);

	    // Mixed-content mode and third-party cookie settings need Lollipop or newer, so older
	    // devices keep the WebView defaults.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
	    }


        // setPluginState is only called from Froyo upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // This code section handles Zoom.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // A download is handed to any app that can view this URL and MIME type. If none is
                // found, IntentHelper.openUrl is tried with the same URL.
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                }
                catch(ActivityNotFoundException ane) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String page="";

        Intent intent = getIntent();
        if (intent != null) {
            // The extra may be missing, which gives null. The check below treats null the same as
            // an empty string.
            page = intent.getStringExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE");
        }


        // First Lets see if we have a page and try to load it
        if (page != null && !page.equals("")) {
	        String url = "file:///android_asset/Website721369" + page;
	        webView.loadUrl(url);
        }
        // If not try to restore the previous view if available
        else if (savedInstanceState != null) {
            // Saved state is used only when no page was requested. The WebView then gets back its
            // pages and history instead of reloading the default URL.
            webView.restoreState(savedInstanceState);
        }
        // Else just load default URL
        else {
            webView.loadUrl(getString(R.string.Website721369_webview_content));
        }





        // The content ad is loaded on every create. onDelayedAdLoad loads it into the same layout
        // again when the base class triggers it.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website721369_activity_title);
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
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();


        // Pause the WebView
        invokeWebViewMethod("onPause");

        // Cookie syncing stops while the activity is paused; onResume restarts it together with
        // the WebView.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Resume the WebView
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView's history first. Only when there is no earlier page
            // does the key reach the default handling.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private final class AppWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // When geolocation is disabled, every origin is denied without the answer being
            // remembered.
            if(geolocationEnabled) {

                // If either location permission is missing, the request path is taken, even if the
                // other permission is granted.
                if (ContextCompat.checkSelfPermission(Website721369.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(Website721369.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Stored so that a later permission result or dialog button can answer this
                    // prompt. A newer prompt before then overwrites it.
                    pendingLocationCallback = callback;
                    pendingLocationOrigin = origin;

                    // If no rationale is needed for either permission, the system request is shown
                    // right away. Otherwise the explanation dialog comes first.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Website721369.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(Website721369.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Website721369.this, locationPermissions, 1);
                    } else {
                        // Display UI and wait for user interaction
                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website721369.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Declining in the dialog denies this origin without
                                        // remembering it, so the page can prompt again.
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                final boolean allow = false;
                                final boolean retain = false;
                                // Dismissing the dialog without pressing a button gives the same
                                // answer as Cancel.
                                pendingLocationCallback.invoke(pendingLocationOrigin, allow, retain);
                            }
                        };

                        new AlertDialog.Builder(Website721369.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogListener)
                                .setNegativeButton(android.R.string.cancel, dialogListener)
                                .setOnCancelListener(cancelListener)
                                .create().show();
                    }

                } else {
                    // We already have required permission.
                    final boolean allow = true;
                    // retain false means the WebView does not keep the grant, so each new request
                    // from the origin calls this method again.
                    final boolean retain = false;

                    callback.invoke(origin, allow, retain);

                }
            } else {
                callback.invoke(origin, false, false);
            }

        }

        public void onExceededDatabaseQuota(String url,
                                            String databaseIdentifier,
                                            long currentQuota,
                                            long estimatedSize,
                                            long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {

            // The quota grows to twice the estimated need. For example, an estimate of 5 MB gives
            // a new quota of 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

    }

    /**
     *
     * Handles both onReceivedError callbacks:
     *
     * -- WebViewClient.onReceivedError(WebView, int, String, String), deprecated in API level 23
     * -- WebViewClient.onReceivedError(WebView, WebResourceRequest, WebResourceError)
     *
     */
    private final class AppWebViewClient extends WebViewClient {

        /**
         * Holds the last link this client handled or handed off. An about:blank navigation uses it
         * to send an app-scheme link out again or to reload the previous page.
         */
        String lastUrl="";

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();

            // This overload runs on newer API levels and takes the URL from the request. Both
            // overloads share handleUrlOverride so links get the same routing.
            return handleUrlOverride(view, uri);
        }


        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // A null or empty URL is stored and the navigation is cancelled by returning true.
            if (url!=null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return handleUrlOverride(view, uri);
            }

            lastUrl=url;
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            pageLoading=false;

            if(refreshItem!=null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            // Persist cookies.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank, such as the page loaded before the retry dialog, does not replace
            // currentUrl. Refresh and Retry therefore still target the real page.
            if(!url.equals("about:blank")) {
                currentUrl=url;
            }

            pageLoading=true;

            startRefreshAnimation();
        }

        /**
         * Returns true when the link was consumed (an app was launched or a message shown) and
         * false to let the WebView load it. The order matters: app links first, then fixed
         * schemes, then the externalHandling catch-all, then the asset and about:blank cases.
         */
        private boolean handleUrlOverride(final WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            if(UriUtils.isAppLink(uri)) {
                // App links are always consumed. A toast shows the display form of the link only
                // when IntentHelper reports it could not open it.
                if(!IntentHelper.openUri(Website721369.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();

                return true;
            }
            else if ("tel".equals(scheme)) { // Phone
                // tel links are turned into a dial URI and open the dialer, which the user must
                // confirm; they do not place the call directly.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) { // SMS
                launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            else if ("mailto".equals(scheme)) { // Email
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme)) { // Map Locations
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme)) { // Google Play
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432),  R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme)) { // Youtube
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383),  R.string.no_app_found_to_open_url);
                return true;
            }
            else if (externalHandling) {
                Uri externalUri = null;
                String externalUrl = null;

                try {
                    // Web URLs stay in the WebView; other links are converted below
                    if(UriUtils.isWebUrl(uri)) {
                        lastUrl=urlString;
                        return false;
                    }

                    externalUri=IntentFactory.toExternalUri(uri);
                    externalUrl=externalUri.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                    }
                    catch(ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl=externalUrl;

                    return true;
                }
                catch(Exception ex) {
                    // Notify user that we were unable to handle.
                    if(UriUtils.isWebUrl(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    }
                    else if(externalUri!=null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
                        lastUrl=externalUrl;
                        return true;
                    }
                    else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    }
                }

                lastUrl=urlString;

                return true;
            }

            // This exact asset address is left for the WebView to load before the about:blank
            // check and the default recording of lastUrl.
            if("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            }


            if("about:blank".equalsIgnoreCase(urlString)) {
                // We might have mailto link to handle or something similar
                Uri lastUri=Uri.parse(lastUrl);

                boolean lastWasAppScheme=false;

                if(lastUri!=null) {
                    String lastUriScheme=lastUri.getScheme();

                    if("mivorio".equals(lastUriScheme) ||
                       "tel".equals(lastUriScheme) ||
                       "mailto".equals(lastUriScheme) ||
                       "geo".equals(lastUriScheme) ||
                       "market".equals(lastUriScheme) ||
                       "vnd.youtube".equals(lastUriScheme) ||
                       "sms".equals(lastUriScheme) ||
                       "smsto".equals(lastUriScheme)) {
                        lastWasAppScheme=true;
                    }
                }

                if(lastWasAppScheme) {
                    handleUrlOverride(view, lastUri);
                    return true;
                }
                else {
                    view.loadUrl(lastUrl);
                    return true;
                }
            }

            // Every other link is recorded and left to the WebView.
            lastUrl=urlString;

            return false;
        }

        private boolean launchIntent(String action, Uri uri, int noAppFoundMessageID) {
            // lastUrl is set before launching, so it holds the URI even when no app can open it.
            lastUrl=uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }

            catch (Exception ex) {
                // No app configured to open URI.
                if(noAppFoundMessageID!=0) {
                    Toast.makeText(getApplicationContext(), noAppFoundMessageID, Toast.LENGTH_SHORT).show();
                }
            }

            return false;
        }

        private boolean launchIntentForUri(Uri uri, String scheme) {
            lastUrl=uri.toString();

            try {
                // Unlike launchIntent, the intent here is built by IntentHelper from the URI and
                // its scheme.
                Intent intent = IntentHelper.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            }

            catch (Exception ex) {
                // No app configured to open URI.
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialogOnError(view, errorCode, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            showRetryDialogOnError(view, error.getErrorCode(), request.getUrl().toString());
        }

        private void showRetryDialogOnError(final WebView view, int errorCode, String failingUrl) {
            // Only show dialog when load fails for current URL
            if (errorCode != ERROR_HOST_LOOKUP ||
                currentUrl == null || !currentUrl.equals(failingUrl)) {
                // Just a warning or not the most recent URL load attempt.
                return;
            }

            // The error page is replaced by about:blank. Because onPageStarted skips that URL,
            // currentUrl still holds the page that Retry will load.
            view.loadUrl("about:blank");

            new AlertDialog.Builder(Website721369.this)
                    .setTitle("No Internet connection")
                    .setMessage("Please check your connection and try again.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }


    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request code 1 matches the location requests made for page prompts. Without a stored
        // callback and origin, the result is passed to the base class.
        if (requestCode == 1 &&
                pendingLocationCallback != null && pendingLocationOrigin != null) {
            boolean allow = false;
            boolean retain = false;

            // An empty result array, as when the request is interrupted, leaves allow false.
            // Otherwise every permission must be granted; for example, fine denied and coarse
            // granted gives false.
            if(grantResults.length>0) {
                allow=true;

                for(int result : grantResults) {
                    if(result!=PackageManager.PERMISSION_GRANTED) {
                        allow=false;
                        break;
                    }
                }
            }

            pendingLocationCallback.invoke(pendingLocationOrigin, allow, retain);
            // Cleared after answering so that a later code-1 result with no pending prompt goes to
            // the base class.
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        }
        else {
            // Pass result to super class
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
