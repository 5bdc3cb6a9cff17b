/*
 * Shows a swipeable full-screen viewer over a fixed list of bundled asset photos, whose file
 * names, titles and captions come from three parallel string-array resources indexed by page
 * position. The pager adapter builds one viewer fragment per position and keeps weak references to
 * live fragments, so the caption toggle can reach pages already created. The shared captionState
 * flag is saved across recreation and handed to each new fragment. Sharing builds a content URI
 * for the asset, while "set as wallpaper" passes a write-storage permission check, copies the
 * asset into a public pictures folder, registers it with MediaStore and offers an attach-data
 * chooser, in some cases writing the asset stream straight to WallpaperManager instead. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, turns a
 * wallpaper-changed broadcast into a success toast only while wallpaperPending is set.
 */
package com.mivorio.dev837006.app949978;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev837006.app949978.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery197671_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int lastPosition = -1;

    /**
     * When true, onCreate reads the starting page from the launch intent's "index_position" extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Off when IntentHelper reports wallpapers unsupported; it gates the options item, the context
     * item and all of setPhotoAs.
     */
    private boolean wallpaperEnabled = !IntentHelper.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Request code, set to 2 by checkStoragePermission and matched by case 2 in
     * onRequestPermissionsResult.
     */
    private int storagePermissionRequest;

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure, or by the receiver
     * once it has shown the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Caption visibility applied to every page; it starts equal to captionsEnabled, is flipped by
     * the captions item and is saved under "CaptionState".
     */
    private boolean captionState = captionsEnabled;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery197671_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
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
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles onto their pinned counterparts, so this screen uses
        // a pinned variant whenever the base class picks one of those two; any other style passes
        // through unchanged.
        int ret = super.getDetailOverridesResId();
        if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (ret == R.style.DetailOverrides_UnpinnedNoImage)
            ret = R.style.DetailOverrides_PinnedNoImage;
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery197671_activity_title);
        if (savedInstanceState != null) {
            // Restores the caption toggle after recreation; a missing key defaults to visible.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        // Assigned before the adapter is attached, so fragments that getItem creates receive a
        // loader.
        imageLoader = ImageLoader.getInstance(this);

        IntentFilter wcIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver stays registered for the
        // activity's whole lifetime.
        registerReceiver(wallpaperReceiver, wcIntentFilter);

        // Create an adapter for the viewpager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = (PhotoViewPager)findViewById(R.id.pager);

        // Converts 16 dp to pixels for the current screen density, e.g. 32 px at density 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // -1 means no starting page was supplied, leaving the pager on its first page.
        int initialIndex = -1;

        if (useIntentIndex) {
            Bundle bundle = getIntent().getExtras();
            // With useIntentIndex on and an extra of 5, the pager opens on the sixth photo without
            // a scroll animation.
            initialIndex = (bundle != null) ? bundle.getInt("index_position", -1) : -1;
        }

        if (initialIndex != -1)
            viewPager.setCurrentItem(initialIndex, false);

        // Loads the content ad into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    /**
     * Assigned in onCreate and passed to every fragment from getItem.
     */
    private ImageLoader imageLoader = null;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws, so the two calls must stay paired.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Create the menu
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Disabled features have their items removed from the inflated menu rather than hidden.
        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);

            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, and is always shown as an
            // action with its icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved so the caption toggle survives rotation and process recreation.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        if (savedInstanceState != null) {
            // Restores the caption toggle before the superclass rebuilds the view hierarchy.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            case R.id.set_as_wallpaper:
                // Goes through the permission check, which calls setPhotoAs directly when access
                // is already granted.
                checkStoragePermission();
                return true;
            case R.id.captions:
                // The toggle applies to all pages: the current one animates, the others, reached
                // through the adapter's weak references, change without animation. Pages whose
                // fragment has been collected are skipped and pick up captionState later through
                // getItem or updateFragmentState.
                captionState = !captionState;

                int position = viewPager.getCurrentItem();

                updateFragmentState(position, captionState, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++)
                    if (i != position) {
                        WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
                        PhotoViewerFragment f = (PhotoViewerFragment) (ref != null ? ref.get() : null);
                        if (f != null)
                            f.setCaptionVisible(captionState, false);
                    }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Context items are told apart by group id, 1 for wallpaper and 3 for share, which
        // onContextItemSelected switches on.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = viewPager.getCurrentItem();
        if (pos != -1) {
            // Group 2 is accepted but does nothing; unknown groups go to the superclass.
            switch (item.getGroupId()) {
                case 1: // Set as wallpaper
                    if (wallpaperEnabled)
                        checkStoragePermission();
                    break;
                case 2:
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(pos);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    private void checkStoragePermission() {
        // Ensure we have write access to the external storage to save the file
        storagePermissionRequest = 2;
        int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When the system suggests a rationale, a dialog explains the need first; only OK
            // issues the request, and Cancel does nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionRequestText = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery197671_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequest);
                                break;
                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(permissionRequestText)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener)
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Access is already granted, so export and set-as proceed at once.
            setPhotoAs(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, both the page at position and the page entering from the right at
        // position + 1 get the current caption state, so a page dragged into view matches;
        // out-of-range positions are ignored.
        updateFragmentState(position, captionState, false);
        updateFragmentState(position + 1, captionState, false);
    }

    private void updateFragmentState(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment the adapter already holds for this position or
            // creates one through getItem, and records it in the weak-reference map.
            PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (f != null)
                f.setCaptionVisible(visible, animate);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's currentPageView, then applies the caption state to the newly selected
        // page.
        viewPager.currentPageView = null;
        updateFragmentState(position, captionState, false);
    }

    /**
     * Streams the asset in 8 KB chunks until read returns -1; an IOException from reading, writing
     * or closing is printed and rethrown, so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File outFile)
            throws IOException {
        BufferedInputStream assetInput = null;
        BufferedOutputStream fileOutput = null;
        try {
            byte[] buffer = new byte[8192];
            assetInput = new BufferedInputStream(assetFD.createInputStream());
            fileOutput = new BufferedOutputStream(new FileOutputStream(outFile));
            while (true) {
                int read = assetInput.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutput.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetInput != null) {
                    assetInput.close();
                }
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri exportPhotoToGallery(int position, boolean forWallpaper) {
        File outFile = null;
        Uri imageUri = null;

        String path = getPhotoPath(position);

        if (path != "") {
            Uri assetUri = Uri.parse(path);

            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // Takes the extension from the last dot, e.g. "castle.png" gives ".png"; a name
                // without a dot gives no extension.
                String extension = fileName == null || fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the base name becomes "wallpaper" and the asset's extension is
                // kept, e.g. "castle.png" becomes "wallpaper.png"; a plain export keeps the
                // asset's own name.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File appPhotoDir;

                // API 8 and above have the public Pictures directory call; older versions build
                // the same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    appPhotoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece World");
                else
                    appPhotoDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "One Piece World");

                // Creates the folder and any missing parents on the first export.
                if (!appPhotoDir.exists())
                    appPhotoDir.mkdirs();

                String appPhotoDirStr = appPhotoDir.getAbsolutePath();
                String imageUriStr = null;

                if (appPhotoDirStr != null)
                    imageUriStr = findUniqueFileUri(appPhotoDirStr, fileName, extension);

                if (imageUriStr != null) {
                    imageUri = Uri.parse(imageUriStr);
                    if (imageUri != null)
                        outFile = new File(imageUri.getPath());
                }

                if (outFile != null) {
                    try {
                        AssetFileDescriptor assetFD = getResources().getAssets().openFd(path);

                        copyAssetToFile(assetFD, outFile);

                        // Tell system file has been added
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(i);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file to register or offer.
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return imageUri;
    }

    private static String findUniqueFileUri(String dir, String fileName, String extension) {
        String fileNameCopy = fileName;
        int counter = 0;

        fileNameCopy += extension;
        File test = new File(dir, fileNameCopy);
        while (test.exists()) {
            ++counter;
            fileNameCopy = fileName + counter + extension;
            test = new File(dir, fileNameCopy);
        }

        return "file://" + dir + File.separator + fileNameCopy;
    }

    private void setPhotoAs(int position) {
        if (wallpaperEnabled) {
            // Below API 9, and unless an app takes "set as", the wallpaper is set
            // straight from the asset stream. It returns here without exporting a file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ActivityHelper.isSetAsSupported()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // shows the success toast; cleared again if the write fails.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(is);
                        } finally {
                            is.close();
                        }
                        // Logs the event twice, once with the asset path as detail and once
                        // without.
                        Analytics.logEvent(getActivityTypeForAnalytics(), "Set as wallpaper", path);
                        Analytics.logEvent(getActivityTypeForAnalytics(), "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String path = getPhotoPath(position);
                if (path != "") {
                    // wallpaperEnabled is true here, so the export is named "wallpaper" plus the
                    // asset's extension.
                    Uri imageUri = exportPhotoToGallery(position, wallpaperEnabled);
                    File f = new File(imageUri.getPath());
                    String filePath = f.getAbsolutePath();

                    // Looks for a MediaStore row whose DATA column equals the exported path. If
                    // found, its id forms a content URI, e.g. id 42 gives the images URI with
                    // "/42" appended; otherwise a row is inserted, but only when the copy left a
                    // file on disk.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

                    Uri uri = null;

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (f.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null)
                        cursor.close();

                    if (uri != null) {
                        // ACTION_ATTACH_DATA with an image type reaches "set as" handlers; the
                        // grant flags extend access to the content URI to the app the user picks.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Analytics.logEvent(getActivityTypeForAnalytics(), "Set picture as", path);
                        Analytics.logEvent(getActivityTypeForAnalytics(), "Set picture as");
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // Used only when no activity can be started for the chooser.
                            if (ActivityHelper.hasSetAsFallback()) {
                                ActivityHelper.showSetAsFallback(this);
                            } else {
                                // Fall back to setting the wallpaper directly
                                try {
                                    if (path != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(path);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                            Analytics.logEvent(getActivityTypeForAnalytics(), "Set as wallpaper", path);
                                            Analytics.logEvent(getActivityTypeForAnalytics(), "Set as wallpaper");
                                        } catch (IOException exception) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException exception) {
                                    // do nothing
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Maps a page position to the asset path inside the gallery folder, returning an empty path
     * for out-of-range positions or blank entries, which callers treat as no photo.
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery197671_photo_files);
        String path = "";

        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position]))
            path = "Gallery197671/gallery_949978_837006_197671/" + photoFiles[position];
        return path;
    }

    /**
     * Shares through a content URI under the app's file-asset provider, so the receiving app
     * streams the asset from the provider. It returns null when sharing is off or the position has
     * no asset, and the MIME type is always image/jpeg whatever the extension.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photoPath = getPhotoPath(position);

            if (photoPath != "") {
                Uri uri = Uri.parse("content://com.mivorio.dev837006.app949978.provider.FileAssetProvider/" + photoPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null)
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        else
            return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code from checkStoragePermission; a denial or an empty result
            // does nothing.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setPhotoAs(viewPager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by position to fragments the adapter has created, so this map
         * never keeps a released fragment alive; entries are cleared on destroyItem rather than
         * removed.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the length of the files array; titles and captions are indexed by
            // the same position, so they need at least as many entries.
            Resources res = getResources();
            return res.getStringArray(R.array.Gallery197671_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;

            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery197671_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery197671_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery197671_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String photo = "Gallery197671/gallery_949978_837006_197671/" + photoFiles[position];
                    String photoTitle = photoTitles[position];
                    String photoCaption = photoCaptions[position];
                    // captionState is passed so a newly created page starts with the current
                    // caption toggle.
                    result = PhotoViewerFragment.newInstance(photo, photoTitle, photoCaption, captionState, imageLoader);
                }
            }

            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference so the caption loop no longer reaches a destroyed page.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null)
                ref.clear();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)result;
                // Clears the previous reference before replacing it, so an old fragment for this
                // position can't be reached through a stale copy.
                WeakReference<Fragment> oldRef = fragments.get(position);
                if (oldRef != null)
                    oldRef.clear();
                fragments.put(position, new WeakReference<Fragment>(frag));
            }
            return result;
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only react to wallpaper changes started from this activity
            if (wallpaperPending) {
                // Toasts, then clears the flag, so later wallpaper changes made elsewhere go
                // unannounced.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
