/*
 * Shows a swipeable pager of photos bundled as app assets, with captions that can be toggled,
 * sharing through a content URI, and a "set as" or wallpaper action. The photo list comes from a
 * string array resource, and both getPhotoPath and the adapter's getItem prefix each entry with
 * the same asset folder, so pager positions map one-to-one to array indices. Set-as requests go
 * through checkStoragePermission, which calls setPhotoAs at once or waits for
 * onRequestPermissionsResult with request code 2. setPhotoAs either streams the asset into
 * WallpaperManager or copies it to the public Pictures folder, registers it with MediaStore and
 * offers a chooser, while wallpaperPending tells the broadcast receiver when to show a success
 * toast. Caption visibility lives in captionsVisible, is saved under "CaptionState", and is pushed
 * into page fragments through updateFragmentState and the adapter's weak fragment cache.
 */
package com.mivorio.dev837006.app949978;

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
import android.view.MenuInflater;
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity hosting the photo pager; it registers its wallpaper receiver in onCreate and
 * unregisters it in onDestroy, so those two calls must stay paired.
 */
public class Gallery197656_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	//region Members
    /**
    * The pager widget, which handles animation and allows swiping horizontally to access previous
    * and next photos.
    */
    PhotoViewPager pager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    PhotoPagerAdapter pagerAdapter;

    /**
     * Set to 2 by checkStoragePermission before the rationale dialog is shown, because the
     * dialog's OK button reuses it as the request code so the result reaches the case 2 branch of
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    int lastPosition = -1;

    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra; it starts
     * true and nothing in this class changes it.
     */
    private boolean restorePosition = true;

    /**
     * Fixed when the activity is constructed; when false, the wallpaper context item and option
     * item are left out and setPhotoAs returns without doing anything.
     */
    private boolean wallpaperEnabled = !IntentHelper.isWallpaperUnsupported();

    /**
     * Gates the share context item, the share action in the options menu, and createShareIntent,
     * which returns null while this is false.
     */
    private boolean shareEnabled = true;

    /**
     * Caption state used when there is no saved state; when false, onCreateOptionsMenu also
     * removes the captions toggle.
     */
    private boolean captionsDefault = true;

    /**
     * Held in a final field so the exact object registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    /**
     * Set true just before WallpaperManager.setStream and reset on IOException; the receiver only
     * toasts success while it is true and then clears it, so wallpaper changes made elsewhere show
     * no toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Field initializers run in order, so this copies captionsDefault after it has been set to
     * true; every fragment created by getItem receives the value current at that moment.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Assigned in onCreate before the adapter is attached to the pager, so every fragment built by
     * getItem is handed a non-null loader.
     */
    private ImageLoader imageLoader = null;
	//endregion Members

	//region Public Methods
	@Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Used as the first tag of every analytics event logged by setPhotoAs.
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery197656_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Maps each unpinned detail style from the base class to its pinned counterpart and passes any
     * other style through, e.g. DetailOverrides_UnpinnedNoImage becomes
     * DetailOverrides_PinnedNoImage.
     */
    @Override
    protected int getDetailOverridesResId() {
        int styleResId = super.getDetailOverridesResId();

        if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return styleResId;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids given in onCreateContextMenu: group 1 starts the wallpaper flow,
     * group 3 shares the current photo, and group 2 is consumed without action; any other group
     * falls through to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int pos = pager.getCurrentItem();

        if (pos != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        checkStoragePermission();
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(pos);
                        // createShareIntent returns null when sharing is off or the position has
                        // no asset path, so the result is checked before starting it.
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * The caption state is read before the adapter is created, and the image loader is set before
     * setAdapter, so the first pages the pager builds already get the restored caption state and a
     * loader.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery197656_activity_title);

        // Restore the current caption state
        captionsVisible = savedInstanceState != null
                ? savedInstanceState.getBoolean("CaptionState", true)
                : captionsDefault;

        // Get the image loader for the pages
        imageLoader = ImageLoader.getInstance(this);

        // We want to be notified when the wallpaper changes
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, ifilter);

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // The layout must contain a PhotoViewPager with this id, since the view is cast to that
        // type here.
        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Set the page margin to 16 dp.
        pager.setPageMargin((int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        // Page-change callbacks keep each visible page's caption state in line with
        // captionsVisible.
        pager.setOnPageChangeListener(this);

        // Jump to the position passed in the intent extras, if any.
        if (restorePosition) {
            int lastSelection = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                lastSelection = extras.getInt("index_position", -1);
            }

            // -1 is the sentinel for a missing extra, in which case the pager stays on its first
            // page; the jump is made without a scroll animation.
            if (lastSelection != -1)
                pager.setCurrentItem(lastSelection, false);
        }

        // Initialize the ad banner.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Group ids 1 and 3 are the values onContextItemSelected switches on; item id and order
        // are both 0.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    /**
     * Inflates the options menu, removes the caption and wallpaper items when those features are
     * off, then adds the share action with id R.id.share so onOptionsItemSelected can handle it
     * like an inflated item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Initialize the ad banner.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Toggling captions animates the current page and then updates every other cached page without
     * animation, so swiping afterwards shows the same state.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.captions:
                captionsVisible = !captionsVisible;

                int currentItem = pager.getCurrentItem();
                updateFragmentState(currentItem, captionsVisible, true);

                // Synchronize the settings across the cached fragments
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // Positions without a cache entry, or whose weak reference has been cleared,
                    // yield null and are skipped; a page rebuilt later by getItem picks up
                    // captionsVisible there.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
                    if (ref != null)
                        cached = ref.get();
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentItem && fragment != null)
                        fragment.setCaptionVisible(captionsVisible, false);
                }
                return true;
            case R.id.share:
                // The share action is added to the menu only when shareEnabled is true.
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 is the value checkStoragePermission uses; a cancelled request delivers an
     * empty result array, so the length is checked before reading the first grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Reads the same "CaptionState" key that onCreate reads, defaulting to visible when the key is
     * absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written after the base class has saved its state; the key must match the one read in
        // onCreate and onRestoreInstanceState.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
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
     * Resets the pager's currentPageView to null, then applies the current caption state to the
     * selected page's fragment, which instantiateItem returns from the adapter.
     */
    @Override
    public final void onPageSelected(int position) {
        pager.currentPageView = null;
        updateFragmentState(position, captionsVisible, false);
    }

    /**
     * During a drag, position is the left page and position + 1 the page coming into view, so both
     * get the caption state; on the last of 5 photos position + 1 is 5, which updateFragmentState
     * ignores as out of range.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

	//endregion Public Methods

	//region Protected Methods
	@Override
	protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Uses the shared static parentChecker with the "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }
	//endregion Protected Methods

	//region Private Methods
    private void checkStoragePermission() {
        final int SETASREQUESTTYPE = 2;
        permissionRequestCode = SETASREQUESTTYPE;

        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                String prompt = getString(R.string.file_save_permission_request);
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery197656_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(prompt)
                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener);
                builder.create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        SETASREQUESTTYPE);
            }
        } else {
            setPhotoAs(pager.getCurrentItem());
        }
    }

    /**
     * The range check lets callers pass -1 or one past the last page safely; instantiateItem
     * returns the page's fragment, building one through getItem when needed, and refreshes its
     * entry in fragmentCache.
     */
    private void updateFragmentState(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, closing both streams in finally;
     * IOExceptions are printed and rethrown so copyImageToPictures can delete a partial file.
     */
    private static void copyStream(AssetFileDescriptor fdCopyFrom, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[1024 * 8];
            in = new BufferedInputStream(fdCopyFrom.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri copyImageToPictures(int selectedImageIndex, boolean isWallpaper) {

        String assetPath = getPhotoPath(selectedImageIndex);
        if (assetPath == "")
            return null;

        Uri resUri = Uri.parse(assetPath);
        if (resUri == null)
            return null;

        String fileName = resUri.getLastPathSegment();
        // The extension includes the dot: for a last segment sunset.png this gives ".png"; with no
        // dot it is the empty string.
        String ext = fileName == null || fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        // Wallpaper copies keep the asset's extension but are named "wallpaper", so sunset.png
        // becomes wallpaper.png; without a usable last segment the name falls back to
        // wallpaper.jpg or image.jpg.
        if (isWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                ext = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                ext = ".jpg";
            }
        } else {
            if (fileName != null && !"".equals(fileName))
                ext = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
            else {
                fileName = "image";
                ext = ".jpg";
            }
        }


        // FROYO and later ask the platform for the public Pictures directory; older builds
        // assemble the same path from the external storage root, so both place the copy in the
        // same subfolder.
        File dirOut = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            dirOut = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece World");
        else
            dirOut = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "One Piece World");

        // Creates the subfolder, including any missing parents, before the first copy is written.
        if (!dirOut.exists())
            dirOut.mkdirs();

        String pathOut;
        // Get the base URL pointing to the parent directory where images are
        // saved
        pathOut = dirOut.getAbsolutePath();
        if (pathOut != null)
            pathOut = uniqueFileUrl(pathOut, fileName, ext);

        Uri destUri = null;
        File destFile = null;

        if (pathOut != null) {
            destUri = Uri.parse(pathOut);
            if (destUri != null)
                destFile = new File(destUri.getPath());
        }

        if (destFile != null) {
            // Copy the asset file to the destination
            try {
                // openFd needs the asset to be stored uncompressed in the package; otherwise it
                // throws, which lands in the catch below.
                copyStream(getResources().getAssets().openFd(assetPath), destFile);

                // Notify the system so that the image shows up immediately in
                // the gallery
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            } catch (IOException ex) {
                ex.printStackTrace();
                // A partial copy is removed, so the caller finds no file to register or offer.
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return destUri;
    }

    /**
     * Tries the bare name first, then appends 1, 2 and so on until no file exists: with
     * wallpaper.jpg and wallpaper1.jpg present it returns the URL for wallpaper2.jpg.
     */
    private static String uniqueFileUrl(String directory, String imageName, String extension) {

        // Append the file extension
        String fileName = imageName + extension;

        // Create a file object pointing to the full path for the file
        File imageFile = new File(directory, fileName);

        int nameIndex = 0;
        while (imageFile.exists()) {
            // Keep trying until we find a file name that doesn't already exist
            nameIndex++;
            fileName = imageName + nameIndex + extension;
            imageFile = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Points the share at the app's FileAssetProvider authority with the asset path appended,
     * declares the type as image/jpeg whatever the file's extension, and wraps the intent in a
     * chooser titled from share_using.
     */
    private Intent createShareIntent(int currentPos) {
        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            String assetPath = getPhotoPath(currentPos);
            if (assetPath != "") {
                Uri imageUri = Uri.parse("content://com.mivorio.dev837006.app949978.provider.FileAssetProvider/" + assetPath);

                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else
                intent = null;

            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Returns the "" literal when the position is out of range or the array entry is empty;
     * otherwise the entry prefixed with the asset folder that getItem also uses.
     */
    private String getPhotoPath(int pos) {
        String assetPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery197656_photo_files);

        if (pos >= 0 && pos < photoFiles.length && !"".equals(photoFiles[pos])) {
            assetPath = "Gallery197656/gallery_949978_837006_197656/" + photoFiles[pos];
        }

        return assetPath;
    }

    /**
     * Before GINGERBREAD, when ActivityHelper reports no set-as support, the asset is streamed
     * straight into WallpaperManager; otherwise the photo is copied to Pictures, matched to a
     * MediaStore row and offered to other apps through an ATTACH_DATA chooser.
     */
    private void setPhotoAs(int currentPos) {
        if (!wallpaperEnabled)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ActivityHelper.isSetAsSupported()) {
            String assetLoc = getPhotoPath(currentPos);
            if (assetLoc != "") {
                try {
                    // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                    // follows shows the success toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetLoc);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(is);
                    } finally {
                        is.close();
                    }

                    String activityTypeTag = getActivityTypeForAnalytics();
                    String evtNameTag = "Set as wallpaper";
                    // Two events are logged: one tagged with the asset path and one without.
                    Analytics.logEvent(activityTypeTag, evtNameTag, assetLoc);
                    Analytics.logEvent(activityTypeTag, evtNameTag);
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (!wallpaperEnabled)
                return;

            String assetLoc = getPhotoPath(currentPos);
            if (assetLoc != "") {
                // wallpaperEnabled is always true at this point because of the early return, so
                // the copy is saved as wallpaper, wallpaper1 and so on.
                Uri fileUri = copyImageToPictures(currentPos, wallpaperEnabled);
                File toFile = new File(fileUri.getPath());

                String absPath = toFile.getAbsolutePath();
                Uri contentUri = null;

                // Looks up an existing MediaStore row by file path so a known file reuses its id;
                // if none is found and the copy exists on disk, a new row is inserted with that
                // path.
                String[] projection = { MediaStore.Images.Media._ID };
                // Match on the file path
                String selection = MediaStore.Images.Media.DATA + " = ? ";
                String[] selectionArgs = new String[] { absPath };
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // We found the ID.
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    // The content URI is the external images collection with the row id appended,
                    // e.g. id 42 gives .../images/media/42.
                    contentUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else if (toFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absPath);
                    contentUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null)
                    cursor.close();
                // The ATTACH_DATA intent carries the MediaStore URI with read and write grants so
                // the app the user picks can open it; the chooser is started in a new task.
                if (contentUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(contentUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    String activityTypeTag = getActivityTypeForAnalytics();
                    String evtNameTag = "Set picture as";
                    Analytics.logEvent(activityTypeTag, evtNameTag, assetLoc);
                    Analytics.logEvent(activityTypeTag, evtNameTag);

                    // If no activity handles the chooser, ActivityHelper's fallback is shown when
                    // it has one; otherwise the asset is streamed into WallpaperManager as on
                    // older platforms.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        if (ActivityHelper.hasSetAsFallback()) {
                            ActivityHelper.showSetAsFallback(this);
                        } else {
                            try {
                                if (assetLoc != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetLoc);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        activityTypeTag = getActivityTypeForAnalytics();
                                        evtNameTag = "Set as wallpaper";
                                        Analytics.logEvent(activityTypeTag, evtNameTag, assetLoc);
                                        Analytics.logEvent(activityTypeTag, evtNameTag);
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
	//endregion Private Methods

	//region Nested Classes
	/**
     * Pager adapter for the gallery images
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps page position to a weak reference of its fragment, filled by instantiateItem and
         * cleared by destroyItem; the references do not keep fragments alive, and cleared entries
         * stay in the map but yield null.
         */
        Map<Integer, WeakReference<Fragment> > fragmentCache;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new HashMap<Integer, WeakReference<Fragment> >();
        }

        @Override
        public int getCount() {
            // Reads the file array on each call, so the page count always equals the number of
            // configured photo files.
            return getResources().getStringArray(R.array.Gallery197656_photo_files).length;
        }

        /**
         * Reads three parallel arrays at the same index, so the titles and captions arrays need at
         * least as many entries as the files array; each new fragment gets the current
         * captionsVisible and the shared image loader.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            Resources res = getResources();

            if (res != null) {

                String[] files = res.getStringArray(R.array.Gallery197656_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery197656_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery197656_photo_captions);

                if (files != null && titles != null && captions != null) {
                    String path = "Gallery197656/gallery_949978_837006_197656/" + files[position];
                    f = PhotoViewerFragment.newInstance(path
                        , titles[position], captions[position]
                        , captionsVisible
                        , imageLoader);
                }
            }

            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the weak reference but leaves the key, so onOptionsItemSelected then finds
            // null for this position and skips it.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the existing fragment for this position or creates one
            // through getItem; either way its cache entry is replaced with a fresh weak reference.
            Object item = super.instantiateItem(container, position);

            if (item != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) item;
                WeakReference<Fragment> oldRef = fragmentCache.get(position);

                if (oldRef != null) {
                    oldRef.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(f));
            }

            return item;
        }
    }

    /**
     * Inner class reading and clearing the activity's wallpaperPending; a receiver registered
     * without a handler runs on the main thread, so it shares that flag with the code that sets
     * it.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                String msg = getString(R.string.wallpaper_set_successfully);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
	//endregion Nested Classes

	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
}
