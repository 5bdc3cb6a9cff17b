/*
 * Checks several small app pieces under Robolectric, each test standing alone: YouTube entries
 * that launch a view intent and log an analytics line, the parent-reachability check, the asset
 * content provider, the tintable image view, the object pool's reuse and recycling, and a Glide
 * bitmap load. The tests share only the Robolectric application, and two of them borrow
 * StartTest.startLauncher for a running MainActivity. Glide decodes off the main thread, so its
 * test polls the main looper until the callback has fired.
 */
package com.mivorio.dev837006.app949978;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Asset path of the first photo of the first gallery; appended to PROVIDER it forms the
     * content URI the provider serves.
     */
    static final String PHOTO = "Gallery197656/gallery_949978_837006_197656/photo1.jpg";
    static final String PROVIDER = "content://com.mivorio.dev837006.app949978.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void youtubeEntriesViewTheirUrlAndLogTheAction() {
        // Column 0 holds the entry object and column 1 the string resource id its view intent must
        // carry, read back as an Integer.
        Object[][] entries = {
                {new Youtube181658(), R.string.Youtube181658_url},
                {new Youtube181660(), R.string.Youtube181660_url},
                {new Youtube181661(), R.string.Youtube181661_url},
        };
        for (Object[] entry : entries) {
            // Cleared for each entry so that index 0 of the Analytics log is the line this entry
            // wrote.
            ShadowLog.clear();
            try {
                // Called through reflection because the entries share no type here that declares
                // runIntent; any failure, a missing method included, becomes an AssertionError.
                entry[0].getClass().getMethod("runIntent", android.content.Context.class).invoke(entry[0], app);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(app.getString((Integer) entry[1]), started.getDataString());
            // The intent is started from the application context rather than an activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals("YouTube | Action", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        }
    }

    @Test
    public void parentIsReachableOnlyFromAListedScreenInTheAppTheme() {
        MivorioActivity.ParentChecker checker = new MivorioActivity.ParentChecker();
        Website721369 listed = Robolectric.buildActivity(Website721369.class).setup().get();
        // A listed screen counts only in the material theme, and the launcher fails even in that
        // theme.
        assertTrue(checker.isReachable(listed, "material"));
        assertFalse(checker.isReachable(listed, "holo"));
        assertFalse(checker.isReachable(StartTest.startLauncher(), "material"));
    }

    @Test
    public void fileAssetProviderServesAssets() throws Exception {
        FileAssetProvider provider = Robolectric.setupContentProvider(FileAssetProvider.class,
                "com.mivorio.dev837006.app949978.provider.FileAssetProvider");
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTO);
        // Reference length read straight from the asset manager; every provider path below must
        // report this same size.
        long length = app.getAssets().openFd(PHOTO).getLength();

        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
        assertEquals(length, fd.getLength());
        assertEquals(length, provider.openTypedAssetFile(uri, "image/*", null).getLength());
        assertEquals("image/jpeg", resolver.getType(uri));

        // A query with no projection must still return one row carrying display name, size and
        // MIME type.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));

        // A name with no matching asset must raise FileNotFoundException whose message is
        // unable_to_open_file formatted with the full URI.
        Uri missing = Uri.parse(PROVIDER + "none.jpg");
        try {
            provider.openAssetFile(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void tintableImageViewTakesItsTintFromTheLayout() {
        MainActivity activity = StartTest.startLauncher();
        // A plain colour value must become an SRC_IN filter of that opaque red, 0xffff0000.
        AttributeSet colour = Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "#ff0000").build();
        TintableImageView view = new TintableImageView(activity, colour);
        assertEquals(new PorterDuffColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN), view.getColorFilter());

        AttributeSet list = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "@color/abc_primary_text_material_light").build();
        view = new TintableImageView(activity, list);
        // For a colour state list the filter takes the colour for the view's current drawable
        // state, with 0 as the fallback.
        ColorStateList expected = ContextCompat.getColorStateList(activity, R.color.abc_primary_text_material_light);
        assertEquals(new PorterDuffColorFilter(expected.getColorForState(view.getDrawableState(), 0),
                PorterDuff.Mode.SRC_IN), view.getColorFilter());

        // A null tint removes the filter entirely.
        view.setTint(null, PorterDuff.Mode.SRC_IN);
        assertNull(view.getColorFilter());
    }

    /** Counts what the pool creates and recycles; each element is a distinct number. */
    static class CountingPool extends ObjectPool<Integer> {
        /**
         * Next value create hands out: the first element is 0, the second 1, and so on.
         */
        int created;
        /**
         * Every element passed to recycle, in order, so the test can compare the list as a string.
         */
        final List<Integer> recycled = new ArrayList<Integer>();

        CountingPool() {
            super(10, 4);
        }

        @Override protected Integer[] newArray(int length) { return new Integer[length]; }
        @Override protected Integer create() { return created++; }
        @Override protected void recycle(Integer element) { recycled.add(element); }
    }

    @Test
    public void objectPoolKeepsRecyclesAndReplacesElements() {
        // The test expects a repeated index to return the same element and distinct indices their
        // own: indices 3, 3 and 7 create just two elements.
        CountingPool dense = new CountingPool();
        dense.ensureCapacity(0, 8);
        dense.get(3);
        dense.get(3);
        dense.get(7);
        assertEquals(2, dense.created);
        // With the first argument at 10 the element for index 3 is kept, so only index 9 creates a
        // third, and nothing is recycled.
        dense.ensureCapacity(10, 8);
        dense.get(3);
        dense.get(9);
        assertEquals(3, dense.created);
        assertTrue(dense.recycled.isEmpty());

        CountingPool sparse = new CountingPool();
        // Over this wider range the test expects index 5 to take element 0 after it is recycled:
        // one created, 0 recycled once.
        sparse.ensureCapacity(0, 20);
        sparse.get(1);
        sparse.get(5);
        assertEquals(1, sparse.created);
        assertEquals("[0]", sparse.recycled.toString());
        // Asking again for the same index neither recycles nor creates.
        sparse.get(5);
        assertEquals(1, sparse.recycled.size());
        sparse.get(2);
        // Growth to 8 re-places the elements of indices 5 and 2 at their new offsets.
        sparse.ensureCapacity(6, 20);
        sparse.get(5);
        sparse.get(2);
        // Only one element was created since, the one index 2 got before the growth, and nothing
        // more was recycled.
        assertEquals(2, sparse.created);
        assertEquals("[0]", sparse.recycled.toString());
        // Index 13 makes the pool recycle element 0 a second time.
        sparse.get(13);
        assertEquals("[0, 0]", sparse.recycled.toString());
    }

    @Test
    public void glideDecodesWithTheManifestModule() throws Exception {
        final Bitmap[] decoded = new Bitmap[1];
        Glide.with(app).load(Uri.parse("file:///android_asset/" + PHOTO)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        decoded[0] = resource;
                    }
                });
        // Polls up to 500 times with 10 ms sleeps, about five seconds, running main-looper work
        // each round so the callback can be delivered.
        for (int i = 0; i < 500 && decoded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(decoded[0]);
        // The decoded bitmap must use the ARGB_8888 config.
        assertEquals(Bitmap.Config.ARGB_8888, decoded[0].getConfig());
    }
}
