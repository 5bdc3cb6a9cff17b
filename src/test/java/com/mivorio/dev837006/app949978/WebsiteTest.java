package com.mivorio.dev837006.app949978;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Everything a Website screen does, run through each of the seven screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WebsiteTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        List<Object[]> screens = new ArrayList<>();
        for (Class<?> c : Arrays.asList(Website721369.class, Website721370.class, Website721371.class,
                Website721372.class, Website721373.class, Website721374.class, Website721375.class)) {
            // The first element is the name the runner shows and the constructor's name argument.
            screens.add(new Object[] {c.getSimpleName(), c});
        }
        return screens;
    }

    private final Class<? extends MivorioActivity> screen;
    private final String name;
    private final String assets;
    private final Application app = RuntimeEnvironment.getApplication();

    public WebsiteTest(String name, Class<? extends MivorioActivity> screen) {
        this.name = name;
        this.screen = screen;
        this.assets = "file:///android_asset/" + name;
    }

    private ActivityController<? extends MivorioActivity> controller;
    private MivorioActivity activity;
    private WebView webView;
    private ShadowWebView web;
    private WebViewClient client;

    /**
     * Replaces every cached field, so a test that calls start again works on the new screen from
     * then on.
     */
    private void start(Intent intent, Bundle saved) {
        controller = Robolectric.buildActivity(screen, intent);
        controller = saved == null ? controller.setup() : controller.setup(saved);
        activity = controller.get();
        webView = (WebView) activity.findViewById(R.id.webView1);
        web = shadowOf(webView);
        client = web.getWebViewClient();
    }

    private void start() {
        start(null, null);
    }

    private String string(String key) {
        // Looks the string up by resource name; a missing key makes getIdentifier return 0 and
        // getString throw.
        return app.getString(app.getResources().getIdentifier(key, "string", app.getPackageName()));
    }

    private Intent link(String url) {
        // The screen must take the link over; the result is the intent it started, or null when
        // none was started.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensItsPage() {
        start();
        assertEquals(string(name + "_activity_title"), activity.getSupportActionBar().getTitle().toString());
        assertEquals(string(name + "_webview_content"), web.getLastLoadedUrl());

        // The NAVIGATION_PAGE extra is appended to the screen's asset folder.
        start(new Intent().putExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE", "/x.html"), null);
        assertEquals(assets + "/x.html", web.getLastLoadedUrl());
        // Only Website721375 is checked with a path that climbs out of the folder; it must fall
        // back to its default page.
        if (screen == Website721375.class) {
            start(new Intent().putExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE", "/../x.html"), null);
            assertEquals(string(name + "_webview_content"), web.getLastLoadedUrl());
        }

        start();
        // A history entry saved with the state must be the URL shown after restoring.
        web.pushEntryToHistory(assets + "/y.html");
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        start(null, saved);
        assertEquals(assets + "/y.html", webView.getUrl());
    }

    @Test
    public void routesLinks() {
        start();
        // tel: is decoded and reduced to the dial string: "+1%20(555)%20123-45.67" becomes
        // "+15551234567".
        Intent dial = link("tel:+1%20(555)%20123-45.67");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+15551234567", dial.getData().getSchemeSpecificPart());
        // about:blank is taken over, and the test expects it to start a dial for the previous
        // number again.
        assertEquals("+15551234567", link("about:blank").getData().getSchemeSpecificPart());
        // Encoded %23 comes back as #, so star and hash codes survive.
        assertEquals("*123#01#", link("tel:*123%2301%23").getData().getSchemeSpecificPart());
        assertEquals(Intent.ACTION_SENDTO, link("sms:123").getAction());
        // These schemes are handed on unchanged in an ACTION_VIEW intent.
        for (String url : new String[] {"mailto:a@b.example", "geo:1,2", "market://details?id=x", "vnd.youtube:abc"}) {
            Intent view = link(url);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }

        Intent screen2 = link("mivorio://Website721370/x.html");
        assertEquals(Website721370.class.getName(), screen2.getComponent().getClassName());
        assertEquals("/x.html", screen2.getStringExtra("com.mivorio.dev837006.app949978.NAVIGATION_PAGE"));
        // An unknown screen starts nothing and shows failed_to_open_url with the full URL.
        assertNull(link("mivorio://NoSuchScreen"));
        assertEquals(app.getString(R.string.failed_to_open_url, "mivorio://NoSuchScreen"), ShadowToast.getTextOfLatestToast());

        // https stays in the WebView; a later about:blank must leave it the last loaded URL.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals("https://example.com/", web.getLastLoadedUrl());

        // From here only resolvable intents start, so mailto with no mail app shows
        // no_email_clients_configured instead.
        shadowOf(app).checkActivities(true);
        assertNull(link("mailto:a@b.example"));
        assertEquals(app.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshReloadsThePageAndSpinsWhileLoading() {
        start();
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        // The refresh item's action view is expanded while a page loads and collapsed once it
        // finishes.
        client.onPageStarted(webView, assets + "/p.html", null);
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, assets + "/p.html");
        assertFalse(refresh.isActionViewExpanded());

        // A page start for about:blank must not replace p.html as the page that refresh reloads.
        client.onPageStarted(webView, "about:blank", null);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(assets + "/p.html", web.getLastLoadedUrl());
    }

    @Test
    public void hostLookupErrorOffersRetry() {
        start();
        String page = "https://example.com/";
        client.onPageStarted(webView, page, null);
        // A timeout, or a host-lookup failure for some other URL, must change nothing: no dialog,
        // still the start page.
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "", page);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", "https://other.example/");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(string(name + "_webview_content"), web.getLastLoadedUrl());

        // A host-lookup failure for the page being loaded blanks the WebView and shows a dialog
        // whose positive button loads that page again.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", page);
        assertEquals("about:blank", web.getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, web.getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughHistoryThenLeavesAndUpOpensTheMenu() {
        start();
        web.pushEntryToHistory(assets + "/a.html");
        web.pushEntryToHistory(assets + "/b.html");
        // With history the first back goes back once; the second finishes the activity.
        pressBack();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());

        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private void pressBack() {
        // Both halves of the key press are sent, so handlers watching either down or up see a full
        // back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void downloadIsHandedOn() {
        start();
        String url = "https://example.com/f.pdf";
        // A download becomes an ACTION_VIEW of the URL carrying the reported MIME type.
        web.getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertEquals("application/pdf", view.getType());

        shadowOf(app).checkActivities(true);
        // With nothing able to open it, a toast shows no_app_found_to_open_url.
        web.getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
        assertEquals(app.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
        ComponentName browser = new ComponentName("example.browser", "example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // A browser that accepts https views but declares no types; the screen must then retry
        // without the type.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        web.getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
        view = shadowOf(app).getNextStartedActivity();
        assertEquals(url, view.getDataString());
        assertNull(view.getType());
    }

    @Test
    public void locationIsDeniedAndQuotaDoubled() {
        start();
        final List<Object> answer = new ArrayList<>();
        // Location requests are answered for the same origin with allow false and retain false.
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> answer.addAll(Arrays.asList(origin, allow, retain)));
        assertEquals(Arrays.asList("https://example.com", false, false), answer);

        final long[] quota = {0};
        // The fourth argument is the estimated size, 5,000,000; the new quota must be twice that,
        // 10,000,000.
        web.getWebChromeClient().onExceededDatabaseQuota("https://example.com", "db", 0, 5000000, 0,
                newQuota -> quota[0] = newQuota);
        assertEquals(10000000, quota[0]);
    }
}
