/*
 * Drives the three photo galleries end to end under Robolectric: the thumbnail grid, the paged
 * viewer with its caption panel, setting a photo as wallpaper and sharing it. Each test loops over
 * GALLERIES, starting screens by class name through intent and build, finding views with cell and
 * page, and acting through contextMenu or the options menu. Started intents are read back with
 * chosen, which consumes them one at a time, so the order of actions and checks matters. Glide is
 * reset around every test, and assertShows polls the main looper while Glide decodes on its own
 * threads.
 */
package com.mivorio.dev837006.app949978;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Gallery ids; each names both the activity classes and the asset folder.
     */
    static final String[] GALLERIES = {"197656", "197670", "197671"};
    static final String PKG = "com.mivorio.dev837006.app949978.";

    final Application app = RuntimeEnvironment.getApplication();

    /** MediaStore's provider, which the host lacks: records what is inserted. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Values of every insert in call order; the list's size is also the id of the latest row.
         */
        final List<ContentValues> inserted = new ArrayList<ContentValues>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Ids start at 1, so the URI of the latest insert ends with the list's size, which the
            // wallpaper test relies on.
            return ContentUris.withAppendedId(uri, inserted.size());
        }
    }

    static Intent intent(String gallery, String suffix, int position) {
        // Suffix "" selects the grid and "_Content" the viewer; index_position is the zero-based
        // photo the viewer opens on.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), PKG + "Gallery" + gallery + suffix)
                .putExtra("index_position", position);
    }

    /**
     * Glide keeps one engine for the JVM, while each test has its own application and main looper:
     * a load still in flight when a test ends is never delivered, and a later load of the same
     * photo would wait on it for ever. So each test starts and ends with a fresh Glide.
     */
    @Before
    @After
    public void resetGlide() throws Exception {
        // tearDown is private in Glide, so it is reached by reflection and invoked as a static
        // method.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Clearing the retriever's cached application manager makes the next Glide.with build one
        // for the current test's application.
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
    }

    @SuppressWarnings("unchecked")
    static ActivityController<Activity> build(Intent intent) throws Exception {
        // The class comes from the intent's component, so one helper serves every gallery screen.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs work posted during setup, such as adapter binding, before the caller looks at
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static String asset(String gallery, int position) {
        // Positions are zero-based and files one-based: gallery 197670 at position 2 gives
        // Gallery197670/gallery_949978_837006_197670/photo3.jpg.
        return "Gallery" + gallery + "/gallery_949978_837006_" + gallery + "/photo" + (position + 1) + ".jpg";
    }

    /** Waits for Glide, which decodes on its own threads, and checks the view shows the asset. */
    void assertShows(ImageView view, String asset) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds, before comparing.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Compares a single pixel, at (1, 1), of the decoded asset and of the bitmap the view
        // shows.
        int expected = BitmapFactory.decodeStream(app.getAssets().open(asset)).getPixel(1, 1);
        assertEquals(expected, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
    }

    static View cell(Activity grid, int position) {
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Needs the grid laid out; findViewHolderForAdapterPosition gives null for a position with
        // no bound holder.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static View page(Activity viewer, int position) {
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        return ((Fragment) adapter.instantiateItem(pager, position)).getView();
    }

    /**
     * Visibility of the caption panel on that page, expected to be VISIBLE or GONE below.
     */
    static int panel(Activity viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    /** Long-presses the view and picks the context menu's item: 0 wallpaper, 1 share. */
    static void contextMenu(View view, int item) {
        view.performLongClick();
        // The context menu shows as an AlertDialog list, so the item is picked by index on the
        // latest dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent chosen(Activity activity, String action) {
        // Consumes the next started activity, which must be a chooser wrapping an intent with the
        // given action.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void gridShowsEachThumbnailFromItsAsset() throws Exception {
        for (int g = 0; g < 3; g++) {
            // Portrait, then landscape: the columns follow the screen.
            RuntimeEnvironment.setQualifiers(g == 1 ? "land" : "port");
            Activity grid = build(intent(GALLERIES[g], "", 0)).get();
            RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
            // Landscape must give five columns, portrait four.
            assertEquals(g == 1 ? 5 : 4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
            assertEquals(3, recycler.getChildCount()); // photo_index_files lists three
            for (int i = 0; i < 3; i++) {
                assertShows((ImageView) cell(grid, i).findViewById(R.id.thumbnail), asset(GALLERIES[g], i));
            }
            // A second bind takes the cached drawable at once.
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
            ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
            BitmapDrawable first = (BitmapDrawable) thumbnail.getDrawable();
            // The drawable is removed first so the rebind has to supply it; it must come back as
            // the same object with no tag left on the view.
            thumbnail.setImageDrawable(null);
            recycler.getAdapter().bindViewHolder(holder, 0);
            assertSame(first, thumbnail.getDrawable());
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensTheViewerOnThatPageAfterTheInterstitial() throws Exception {
        for (int g = 0; g < 3; g++) {
            Activity grid = build(intent(GALLERIES[g], "", 0)).get();
            // Tapping cell g gives each gallery a different position: 0, 1 and 2.
            cell(grid, g).performClick();
            // Nothing starts until the interstitial is closed.
            assertNull(shadowOf(grid).getNextStartedActivity());
            AdsTest.closeInterstitial();
            Intent started = shadowOf(grid).getNextStartedActivity();
            assertEquals(PKG + "Gallery" + GALLERIES[g] + "_Content", started.getComponent().getClassName());
            // The viewer built from the started intent must open on the tapped position.
            assertEquals(g, ((ViewPager) build(started).get().findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void viewerShowsThePageAndTogglesCaptions() throws Exception {
        for (int g = 0; g < 3; g++) {
            String gallery = GALLERIES[g];
            ActivityController<Activity> controller = build(intent(gallery, "_Content", g));
            Activity viewer = controller.get();
            assertShows((ImageView) page(viewer, g).findViewById(R.id.photo), asset(gallery, g));
            // Titles and captions count from 1: position 0 of the first gallery reads "Photo 1"
            // and "Photo 1 of gallery 1".
            assertEquals("Photo " + (g + 1), ((TextView) page(viewer, g).findViewById(R.id.title)).getText().toString());
            assertEquals("Photo " + (g + 1) + " of gallery " + (g + 1),
                    ((TextView) page(viewer, g).findViewById(R.id.caption)).getText().toString());
            assertEquals(View.VISIBLE, panel(viewer, g));

            shadowOf(viewer).clickMenuItem(R.id.captions);
            // Idling a second of main-looper time lets delayed UI work finish before the panels
            // are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Checks the current page and its neighbours within 0..2: for g = 0 pages 0 and 1, for
            // g = 1 all three.
            for (int p = Math.max(0, g - 1); p <= Math.min(2, g + 1); p++) {
                assertEquals(View.GONE, panel(viewer, p));
            }

            // Recreation must keep the captions hidden.
            viewer = controller.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, panel(viewer, g));
            shadowOf(viewer).clickMenuItem(R.id.captions);
            // Another page: 0 goes to 2, 1 to 0 and 2 to 1; with captions toggled back on, its
            // panel must be visible.
            int other = (g + 2) % 3;
            ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(other);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, panel(viewer, other));
        }
    }

    @Test
    public void setAsWallpaperCopiesRegistersAndOffersThePhoto() throws Exception {
        // Registers the recording provider under MediaStore's authority so the app's inserts land
        // in media.inserted.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Intent setWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo wallpaperApp = new ResolveInfo();
        wallpaperApp.activityInfo = new ActivityInfo();
        wallpaperApp.activityInfo.packageName = "host.wallpaper";
        wallpaperApp.activityInfo.name = "host.wallpaper.Picker";
        for (int g = 0; g < 3; g++) {
            Activity grid = build(intent(GALLERIES[g], "", 0)).get();
            Activity viewer = build(intent(GALLERIES[g], "_Content", g)).get();

            shadowOf(app).grantPermissions(permission);
            // With the permission granted, item 0 on cell 1 must insert a row and offer it through
            // an ACTION_ATTACH_DATA chooser.
            contextMenu(cell(grid, 1), 0);
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + media.inserted.size(),
                    chosen(grid, Intent.ACTION_ATTACH_DATA).getDataString());

            // Without the permission it is asked for; a refusal does nothing, the grant sets the photo.
            shadowOf(app).denyPermissions(permission);
            shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
            // The request covers just this permission; the results below answer it with request
            // code 2.
            assertArrayEquals(new String[] {permission}, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
            shadowOf(viewer).getNextStartedActivity(); // the host's permission dialog
            // A denial must start nothing.
            viewer.onRequestPermissionsResult(2, new String[] {permission}, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(viewer).getNextStartedActivity());
            shadowOf(app).grantPermissions(permission);
            viewer.onRequestPermissionsResult(2, new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
            chosen(viewer, Intent.ACTION_ATTACH_DATA);

            // No app takes the chooser: the wallpaper app opens, or without one the wallpaper is set.
            shadowOf(app).checkActivities(true);
            // With checkActivities on only resolvable intents start; the chooser resolves to
            // nothing, so the app must fall back to this wallpaper app.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(setWallpaper, wallpaperApp);
            contextMenu(page(viewer, g).findViewById(R.id.photo), 0);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
            // Removing it leaves no handler, so the next request must set the system wallpaper
            // directly.
            shadowOf(app.getPackageManager()).removeResolveInfosForIntent(setWallpaper, "host.wallpaper");
            int toasts = ShadowToast.shownToastCount();
            // Wallpaper id before the request; a different id afterwards shows the wallpaper was
            // set.
            int wallpaper = WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
            contextMenu(cell(grid, 2), 0);
            assertTrue(WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM) != wallpaper);
            // Two change broadcasts must yield exactly one "Wallpaper set" toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
            // Switched back so the next gallery's first steps start activities without resolution.
            shadowOf(app).checkActivities(false);
        }
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "One Piece World");
        // Each insert points at its own copy, wallpaper.jpg first, then wallpaper1.jpg,
        // wallpaper2.jpg and so on, and every copy must be non-empty.
        for (int i = 0; i < media.inserted.size(); i++) {
            File copy = new File(pictures, "wallpaper" + (i == 0 ? "" : i) + ".jpg");
            assertEquals(copy.getAbsolutePath(), media.inserted.get(i).getAsString(MediaStore.Images.Media.DATA));
            assertTrue(copy.length() > 0);
        }
        // Four inserts per gallery, one for each granted wallpaper request, over three galleries.
        assertEquals(12, media.inserted.size());
    }

    @Test
    public void shareOffersThePhotoThroughTheProvider() throws Exception {
        for (int g = 0; g < 3; g++) {
            Activity grid = build(intent(GALLERIES[g], "", 0)).get();
            Activity viewer = build(intent(GALLERIES[g], "_Content", g)).get();
            // Item 1 of the grid's context menu and the viewer's share item must each start a
            // chooser; both are then read in order, grid first.
            contextMenu(cell(grid, g), 1);
            shadowOf(viewer).clickMenuItem(R.id.share);
            for (Activity activity : new Activity[] {grid, viewer}) {
                Intent send = chosen(activity, Intent.ACTION_SEND);
                Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                // The stream is the asset path under the FileAssetProvider authority, and reading
                // it through the resolver must give the asset's exact bytes.
                assertEquals("content://com.mivorio.dev837006.app949978.provider.FileAssetProvider/"
                        + asset(GALLERIES[g], g), stream.toString());
                InputStream shared = app.getContentResolver().openInputStream(stream);
                assertArrayEquals(readAll(app.getAssets().open(asset(GALLERIES[g], g))), readAll(shared));
            }
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8192-byte chunks until read returns -1.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
