/*
 * Shows a fixed gallery of bundled photo assets as swipeable pages and lets the user toggle
 * captions, share the current photo or set it as wallpaper. The photo-files, titles and captions
 * string arrays drive everything: PhotoPagerAdapter builds one PhotoViewerFragment per entry and
 * keeps weak references to live pages, so the captions toggle and the page callbacks can push the
 * shared captionsVisible flag into pages that already exist. Setting a photo goes through
 * checkStoragePermission and then setPhotoAs. setPhotoAs copies the asset into the public Pictures
 * folder, finds or adds its MediaStore row and offers an ACTION_ATTACH_DATA chooser, falling back
 * to WallpaperManager when the OS version check fails or no activity handles the chooser.
 * wallpaperPending links that direct path to WallpaperReceiver, which shows a success toast on the
 * next wallpaper-changed broadcast.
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
 * The activity listens to its own pager's page changes, so caption state is reapplied while the
 * user swipes and when a page is selected.
 */
public class Gallery197670_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    
    int selectedIndex = -1;
    
    /**
     * When true, onCreate reads "index_position" from the launch intent extras to choose the first
     * page shown.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once when the activity object is built; when false the wallpaper menu items are
     * never offered and setPhotoAs returns at once.
     */
    private boolean wallpaperEnabled = !IntentHelper.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Also decides whether the captions menu item exists: onCreateOptionsMenu removes it when this
     * is false. It is the starting caption state when there is no saved bundle.
     */
    private boolean captionsDefault = true;
    /**
     * Shared caption state, read by getItem when a page is built and passed to every
     * refreshPhotoFragment call; it is saved and restored under "CaptionState".
     */
    private boolean captionsVisible = captionsDefault;
    

    
    /**
     * Registered in onCreate and unregistered in onDestroy, so the activity owns it for its whole
     * life.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call, and cleared on IOException or
     * when the receiver shows its toast, so only wallpaper changes started here produce the
     * success message.
     */
    private boolean wallpaperPending = false;
    /**
     * Fetched in onCreate before the adapter builds any page, then handed to every fragment that
     * getItem creates.
     */
    private ImageLoader imageLoader = null;
    // Used to check whether the parent activity can be reached
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();



    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    /**
     * "Photo" is also the category used by the Analytics.logEvent calls in setPhotoAs.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery197670_activity_title);
    }
    @Override
    protected boolean isDetailActivity() {
        return  true;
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
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

     /**
      * onPause, onStop, onStart and onResume add nothing to the base class behaviour.
      */
     @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * A missing key defaults to true. The flag is set before the base restore runs, so any
     * fragment callbacks during restore already see it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is written after the base class has filled the bundle, so it goes into the same
        // bundle under "CaptionState".
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }

    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart. For example,
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage. Any other style id
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int baseId = super.getDetailOverridesResId();
        if (baseId == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        if (baseId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;

        return baseId;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery197670_activity_title);
        // The caption flag must be settled before the adapter is attached, because the first
        // getItem calls read it.
        captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);
        
        imageLoader = ImageLoader.getInstance(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages. At a display density of 2.0 this
        // gives 32 pixels.
        final int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        int index = -1;
        // A missing extra or -1 leaves the pager on page 0. Otherwise it jumps straight to the
        // index with no scroll animation.
        if (useIntentIndex) {
               Bundle extras = getIntent().getExtras();
                if (extras != null)
                    index = extras.getInt("index_position", -1);
                if (index != -1) {
                    pager.setCurrentItem(index, false);
                }
        }
        
        // Loads the content ad into the layout container. onDelayedAdLoad loads the same ad config
        // into the same container again.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
          AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
    }
    
    /**
     * Only the storage request is handled here. On a grant, the wallpaper flow continues with
     * whichever page is current now, which can differ from the page shown when the request
     * started. A denial or a cancelled request does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted...
                    setPhotoAs(pager.getCurrentItem());
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Set by checkStoragePermission and read later by the rationale dialog's OK handler, which
     * runs after that method has returned.
     */
    private int permissionRequestCode;
    private final int REQUEST_WRITE_STORAGE = 2;
    
    /**
     * Gate in front of setPhotoAs, with three outcomes. If permission is already granted, the
     * current page is set at once. If a rationale is due, a dialog asks first and OK sends the
     * request. Otherwise the request is sent directly. The granted result comes back through
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        // Check if the storage permission has already been granted
        permissionRequestCode = REQUEST_WRITE_STORAGE;
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // If permission hasn't been granted and we should show a rationale, show it
                // here. If permission hasn't been granted, just request it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                     // Show an information message and ask for permission (if they click OK)
                    String message = getString(R.string.file_save_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case AlertDialog.BUTTON_POSITIVE: {
                                    // Get permission...
                                    ActivityCompat.requestPermissions(Gallery197670_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    break;
                                }
                                case AlertDialog.BUTTON_NEGATIVE: {
                                    // Don't do anything...
                                    break;
                                }
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener);

                    builder.create().show();
                }
                else {
                    // No need to show rationale, so just get permission...
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }
        }
        else {
            setPhotoAs(pager.getCurrentItem());
        }
    }
    /**
     * Captions and wallpaper items come from the menu resource and are removed when disabled. The
     * share item is added in code with a fixed id so onOptionsItemSelected can match it, and it is
     * always shown as a toolbar action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null) {
            if (!captionsDefault)
                menu.removeItem(R.id.captions);
                
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Items are told apart by group id (1 for wallpaper, 3 for share); every item id is 0, so
     * onContextItemSelected switches on the group.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
            
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
            // Wallpaper goes through the permission check first, since setPhotoAs writes a copy of
            // the photo to shared storage.
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.share: {
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            }
        
            case R.id.captions:
                // The current page is refreshed with animate true. Other live pages are updated
                // with animate false. Pages whose weak reference is cleared or collected are
                // skipped and pick up captionsVisible when getItem rebuilds them.
                captionsVisible = !captionsVisible;
                // refreshPhotoFragment goes through instantiateItem, which returns the existing
                // page or builds it, so the visible page always gets the new state.
                final int currentItem = pager.getCurrentItem();
                refreshPhotoFragment(currentItem, captionsVisible, true);
                
                // The map only holds positions that instantiateItem has seen, so most positions
                // yield a null reference and are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment existing = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null)
                        existing = ref.get();
                    PhotoViewerFragment fragment = (PhotoViewerFragment)existing;
                    if (i != currentItem)
                        if (fragment != null)
                            fragment.setCaptionVisible(captionsVisible, false);
                }
                
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
    }
    /**
     * With no current page the item goes to the base class. Group 2 is consumed with no action,
     * and any unknown group is passed to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentIndex = pager.getCurrentItem();
        if (currentIndex == -1)
            return super.onContextItemSelected(item);
            
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                // createShareIntent returns null when the current index has no asset, so the null
                // check avoids starting a null intent.
                if (shareEnabled) {
                    Intent shareIntent = createShareIntent(currentIndex);
                    if (shareIntent != null)
                        startActivity(shareIntent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        
        return true;
    }
    
    /**
     * Takes one of two paths. On newer builds, or when ActivityHelper reports "set as" support,
     * the photo is copied out and handed to other apps through ACTION_ATTACH_DATA. Otherwise the
     * asset stream is fed straight into WallpaperManager. Both paths skip an index whose asset
     * path is empty.
     */
    private void setPhotoAs(int index) {
        if (!wallpaperEnabled)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ActivityHelper.isSetAsSupported()) {
            if (wallpaperEnabled) {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    // The copy is needed because other apps receive a MediaStore URI, and an asset
                    // inside the app package has no such URI.
                    Uri photoUri = savePhotoToPictures(index, wallpaperEnabled);

                    File photoFile = new File(photoUri.getPath());
                    String path = photoFile.getAbsolutePath();
            
                    // Looks up an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { 
                                    MediaStore.Images.Media._ID },
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[] { path }, null);
                    Uri src = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // Builds a content URI from the row id. For example, id 42 becomes
                        // EXTERNAL_CONTENT_URI with "/42" appended.
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        src = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } else if (photoFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
            
                        src = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed before any activity starts, whichever branch produced
                    // src.
                    if (cursor != null)
                        cursor.close();
                    
                    if (src != null) {
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(src, "image/*");
                
                        setAsIntent.putExtra("mimeType", "image/*");
                        // The receiving app gets read and write access to the MediaStore URI for
                        // this intent.
                        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                
                        Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       
                        // Each action is logged twice, once with the asset path as a label and
                        // once without, so totals and per-photo counts are both recorded.
                        Analytics.logEvent("Photo", "Set picture as", assetPath);
                        Analytics.logEvent("Photo", "Set picture as");
                    
                        try {
                            startActivity(chooser);
                            // Returning here skips the fallback paths below once a chooser has
                            // started.
                            return;
                        }
                        catch (ActivityNotFoundException ex) {
                            // ActivityHelper's own fallback screen takes priority; the direct
                            // wallpaper set is used only when it has none.
                            if (ActivityHelper.hasSetAsFallback()) {
                                ActivityHelper.showSetAsFallback(this);
                                return;
                            }
                        
                            try {
                                if (assetPath != "") {
                                    try {
                                        // The flag must be set before setStream so that the
                                        // wallpaper-changed broadcast it causes is recognised by
                                        // WallpaperReceiver.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(is);
                                        } finally {
                                            // The asset stream is closed even when setStream
                                            // throws. An IOException from either call lands in the
                                            // catch below.
                                            is.close();
                                        }
                                                                        
                                        Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                                        Analytics.logEvent("Photo", "Set as wallpaper");
                                    }
                                    catch (IOException ignored) {
                                        wallpaperPending = false;
                                        
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ignored) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
        else {
            // Set the wallpaper directly from the asset
            if (wallpaperEnabled) {
                // Same direct path as the chooser fallback, for builds that fail the version and
                // support check.
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
            
                        Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException ex) {
                        wallpaperPending = false;
                        
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    } // setPhotoAs
    
    /**
     * Returns "" for an index outside the photo-files array or for an empty entry, and callers
     * treat "" as no photo. For example, index 3 with a three-entry array gives "". Otherwise the
     * file name is prefixed with the gallery's asset folder.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery197670_photo_files);
        if ((index < 0) || (index >= photoFiles.length) || ("".equals(photoFiles[index])))
            return "";

        return "Gallery197670/gallery_949978_837006_197670/" + photoFiles[index];
    }
    
    /**
     * Returns null when sharing is disabled or the index has no asset. Otherwise it returns a
     * chooser wrapping ACTION_SEND, whose EXTRA_STREAM is a content URI made of the app's
     * FileAssetProvider authority followed by the asset path, with MIME type image/jpeg.
     */
    private Intent createShareIntent(int index) {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
                
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                Uri assetUri = Uri.parse("content://com.mivorio.dev837006.app949978.provider.FileAssetProvider/" + assetPath);
                intent.putExtra(Intent.EXTRA_STREAM, assetUri);
            }
            else
                intent = null;
            
            if (intent != null)
                intent = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return intent;
    }
    
    /**
     * The bounds check lets callers pass position + 1 past the last page without harm. Going
     * through the adapter's instantiateItem also records the fragment in fragmentRefs.
     */
    private void refreshPhotoFragment(int position, boolean showCaption, boolean animate) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            
            if (fragment != null)
                fragment.setCaptionVisible(showCaption, animate);
        }
    }
    
    private Uri savePhotoToPictures(int index, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "")
            return null;

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null)
            return null;
        
        String assetName = assetUri.getLastPathSegment();
        // The extension keeps its leading dot and is empty when the name has no dot.
        String extension = assetName == null || assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
        String fileName = "image";
        if (forWallpaper) {
            fileName = "wallpaper";
            if ((assetName != null) && (!"".equals(assetName))) {
                extension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
            }
        } else {
            if ((assetName != null) && (!"".equals(assetName))) {
                fileName = assetName;
                extension = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
            }
        }
            
        
        File pictures = null;
        int androidVersion = Build.VERSION.SDK_INT;
        // From FROYO on, the platform supplies the public Pictures directory. Older builds
        // assemble the same location from the storage root.
        if (androidVersion >= Build.VERSION_CODES.FROYO) {
            pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece World");
        }
        else {
            pictures = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "One Piece World");
        }
       
        if (!pictures.exists()) {
            pictures.mkdirs();
        }
        
        String uriFileAddress = pictures.getAbsolutePath();
        if (uriFileAddress != null) {
            // Picks a name that does not yet exist in the folder, so earlier copies are never
            // overwritten.
            uriFileAddress = uniqueFileUri(uriFileAddress, fileName, extension);
        }
        
        Uri uri = null;
        File file = null;
        if (uriFileAddress != null) {
            uri = Uri.parse(uriFileAddress);
            if (uri != null)
                file = new File(uri.getPath());
        }
        
        if (file != null) {
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(afd, file);
            
                // Asks the media scanner to index the new file so it gets a MediaStore row that
                // setPhotoAs can look up.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(scanIntent);
            }
            catch (IOException ex) {
                // The URI is still returned after a failed copy, but any partial copy is removed.
                // setPhotoAs then inserts a MediaStore row only if photoFile.exists().
                ex.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        
        return uri;
    }
    
    private static String uniqueFileUri(String path, String fileName, String extension) {
        String resultName = fileName + extension;

        int count = 0;
        File file = new File(path, resultName);
        while (file.exists()) {
            count++;
            resultName = fileName + count + extension;
            file = new File(path, resultName);
        }
        
        return "file://" + path + File.separator + resultName;
    }
    
    /**
     * Streams the asset to the file in 8192-byte chunks through buffered streams. Any IOException
     * is printed and rethrown to savePhotoToPictures. Both streams are closed in the finally block
     * whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException{
        InputStream in = null;
        OutputStream out = null;
        
        try {
            byte buffer[] = new byte[8192];
            int bytesRead;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    } // copyAssetToFile
    
    // PhotoPagerAdapter
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to a weak reference to its fragment, so the map never keeps a
         * destroyed page alive. destroyItem clears a reference but leaves its key, so a key can
         * map to an empty reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        /**
         * Reads the files, titles and captions arrays at the same position, so all three must be
         * at least as long as the files array that getCount uses. The current captionsVisible is
         * baked into each new page.
         */
        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment instance = null;
            Resources res = getResources();
            if (res != null) {
                final String[] photoFiles = res.getStringArray(R.array.Gallery197670_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Gallery197670_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Gallery197670_photo_captions);
            
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    instance = PhotoViewerFragment.newInstance("Gallery197670/gallery_949978_837006_197670/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }
            return instance;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns a fragment it already holds for this position or calls
            // getItem for a new one. The old reference is cleared before being replaced.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class releases the page, its reference is cleared so caption updates
            // skip it.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
                ref.clear();
        }
        
        /**
         * Re-reads the photo-files array on every call, so the page count always equals that
         * array's length.
         */
        @Override
        public int getCount() {
            Resources res = getResources();
            return res.getStringArray(R.array.Gallery197670_photo_files).length;
        }

    } // PhotoPagerAdapter

    /**
     * While dragging, both the left page and the page to its right can be on screen, so both get
     * the current caption state without animation.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshPhotoFragment(position, captionsVisible, false);
        refreshPhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentPageView = null; 
        // Captions are applied with animate false; only the captions menu toggle passes true.
        refreshPhotoFragment(position, captionsVisible, false);
    }
    
    // WallpaperReceiver
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Wallpaper-changed broadcasts that arrive while nothing is pending, including those
            // caused by other apps, are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    } // WallpaperReceiver
    
    /**
     * Only delegates to the base class.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
