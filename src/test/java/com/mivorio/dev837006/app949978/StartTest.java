/*
 * Checks what the launcher shows and where three of its menu entries lead, and offers
 * startLauncher and tap to other tests. startLauncher takes the launch intent from the package
 * manager and builds MainActivity with it; tap clicks a list row and returns the intent that click
 * started, or null when none started.
 */
package com.mivorio.dev837006.app949978;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static MainActivity startLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev837006.app949978");
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static Intent tap(MainActivity launcher, int position) {
        ListView list = (ListView) launcher.findViewById(R.id.list);
        shadowOf(list).performItemClick(position);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTitleAndMenu() {
        MainActivity launcher = startLauncher();
        assertEquals("One Piece World", launcher.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) launcher.findViewById(R.id.list);
        String[] titles = launcher.getResources().getStringArray(R.array.activity_000_titles);
        // The menu must have 13 rows; only as many as the titles array holds are compared by text.
        assertEquals(13, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.getAdapter().getItem(i));
        }
    }

    @Test
    public void youtubeEntryViewsItsUrl() {
        // Row 10 is the YouTube entry whose URL is Youtube181658_url.
        Intent started = tap(startLauncher(), 10);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Youtube181658_url),
                started.getDataString());
    }

    @Test
    public void websiteEntryOpensItsPage() {
        // Row 0 opens Website721369, which must load its bundled index.html.
        Intent started = tap(startLauncher(), 0);
        assertEquals(Website721369.class.getName(), started.getComponent().getClassName());
        WebView webView = (WebView) Robolectric.buildActivity(Website721369.class, started).setup().get()
                .findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Website721369/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void galleryEntryOpensItsGrid() {
        // Row 7 opens the first gallery, whose grid must show three photos with up navigation on.
        Intent started = tap(startLauncher(), 7);
        assertEquals(Gallery197656.class.getName(), started.getComponent().getClassName());
        Gallery197656 gallery = Robolectric.buildActivity(Gallery197656.class, started).setup().get();
        ActionBar bar = gallery.getSupportActionBar();
        assertEquals("Gallery 1", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
