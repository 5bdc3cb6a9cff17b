/*
 * Shows a grid of images bundled as app assets, opens a detail screen when one is tapped, and
 * offers a long-press menu to set the image as wallpaper or share it. onCreate sizes square cells
 * from the display and attaches PhotoAdapter, whose view holders send taps to onItemClick and
 * build the context menu. A menu choice goes through onContextItemSelected. The wallpaper choice
 * may first wait for the storage permission, with selectedPosition carrying the image across that
 * request. setPhotoAs then copies the asset out with saveImageToGallery and hands a MediaStore Uri
 * to a set-as chooser, or writes the wallpaper directly. The wallpaperPending flag links those
 * direct writes to the receiver registered in onCreate, which shows the success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Gallery197671 extends MivorioActivity implements ItemClickListener
{
    /**
     * Holds -1 until onCreate resolves a theme id from ThemeProvider.
     */
    int themeId = -1;
    private int pendingIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared again if that write fails.
     * WallpaperChangeReceiver clears it after showing its toast, so each direct write shows at
     * most one success message.
     */
    private boolean wallpaperPending = false;

    /**
     * Set to 2 before the rationale dialog is shown, because the dialog's listener reads it later
     * to make the permission request. onRequestPermissionsResult only acts on that same value.
     */
    int permissionRequestCode;
    /**
     * Remembers the grid position chosen from the context menu so the wallpaper action can still
     * run after the asynchronous permission request returns.
     */
    private int selectedPosition;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Width and height of each square grid cell in pixels, computed in onCreate and passed to
     * PhotoAdapter.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Evaluated once when the class loads and read by the view holders, the context menu handler
     * and setPhotoAs, so every instance shares the same answer.
     */
    private static boolean wallpaperEnabled = !IntentHelper.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    private Uri saveImageToGallery(int position, boolean forWallpaper)
    {
        File file;
        String target = getPhotoAssetPath(position);
        if (target == "")
        {
            return null;
        }
        Uri assetUri = Uri.parse(target);
        if (assetUri == null)
        {
            return null;
        }

        String filename = assetUri.getLastPathSegment();
        // Keeps the asset's extension with its dot. For example, "sun.png" gives ".png", and a
        // name with no dot gives "".
        String extension = filename == null || filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
        // A wallpaper copy is always based on the name "wallpaper" but keeps the asset's
        // extension, so "sun.png" is saved as "wallpaper.png", or as "wallpaper1.png" if that file
        // already exists. Other copies keep the asset's own file name.
        if (forWallpaper)
        {
            if (filename == null || "".equals(filename))
            {
                filename = "wallpaper";
                extension = ".jpg";
            }
            else
            {
                extension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            }
        }
        else
        {
            if (filename == null || "".equals(filename))
            {
                filename = "image";
                extension = ".jpg";
            }
        }

        final File picturesDir;

        // getExternalStoragePublicDirectory exists only from API 8, so older builds put together
        // the same Pictures path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece World");
        }
        else
        {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "One Piece World");
        }
        // Creates the whole folder chain on first use so that uniqueFileUri and the
        // FileOutputStream have a directory to write into.
        if (!picturesDir.exists())
        {
            picturesDir.mkdirs();
        }

        String imagesFolderPath = picturesDir.getAbsolutePath();
        if (imagesFolderPath != null)
        {
            imagesFolderPath = uniqueFileUri(imagesFolderPath, filename, extension);
        }

        Uri savedUri = null;

        if (imagesFolderPath != null)
        {
            savedUri = Uri.parse(imagesFolderPath);
            if (savedUri != null)
            {
                file = new File(savedUri.getPath());
            }
            else
            {
                file = null;
            }
        }
        else
        {
            file = null;
        }

        if (file != null)
        {
            try
            {
                // Any IOException from opening the asset descriptor or from copying its bytes
                // lands in the catch block below.
                copyAssetToFile(getResources().getAssets().openFd(target), file);
                // Asks the media scanner to index the new file so that it shows up in the
                // MediaStore and in gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // A partial copy is removed, so the caller finds no file to register or offer.
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return savedUri;
    }

    private static String uniqueFileUri(String basePath, String fileBase, String fileExt)
    {
        int n = 0;
        String fileName = fileBase + fileExt;
        File file = new File(basePath, fileName);
        while (file.exists())
        {
            n++;
            fileName = fileBase + n + fileExt;
            file = new File(basePath, fileName);
        }

        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Streams the asset to the target file in 8 KiB chunks. Only readCount bytes are written each
     * time, because the last chunk is usually shorter than the buffer.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFile, File targetFile) throws IOException
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            byte[] data = new byte[8192];
            is = new BufferedInputStream(sourceFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(targetFile));

            int readCount;
            while ((readCount = is.read(data)) != -1)
            {
                os.write(data, 0, readCount);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closing the buffered output stream flushes the last chunk, so a failure while
            // closing is rethrown and treated by the caller as a failed copy.
            try
            {
                if (is != null)
                {
                    is.close();
                }
                if (os != null)
                {
                    os.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to a path inside the app's asset folder, or to "" when that entry of the
     * array is empty, which every caller treats as meaning there is no image. The position must be
     * inside the Gallery197671_photo_files array. The grid itself is built from
     * Gallery197671_photo_index_files, so the two arrays must line up entry for entry.
     */
    private String getPhotoAssetPath(int position)
    {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery197671_photo_files);
        String target = "";
        if (!"".equals(photoFiles[position]))
        {
            target = "Gallery197671/gallery_949978_837006_197671/" + photoFiles[position];
        }
        return target;
    }

    /**
     * Does nothing when wallpaper support is off. Otherwise it either streams the asset straight
     * into WallpaperManager, or exports it and offers a set-as chooser, falling back to a direct
     * write if no activity can handle the chooser.
     */
    private void setPhotoAs(int position)
    {
        if (!wallpaperEnabled)
        {
            return;
        }
        // On platforms before Gingerbread, when ActivityHelper reports that set-as is not
        // supported, the asset is written directly as the wallpaper, with no copy on disk.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ActivityHelper.isSetAsSupported())
        {
            // Old platform: set the asset directly as device wallpaper
            String target = getPhotoAssetPath(position);
            if (target == "")
            {
                return;
            }
            try
            {
                // Raised before setStream so that the WALLPAPER_CHANGED broadcast this write
                // causes is recognised by WallpaperChangeReceiver as our own change.
                wallpaperPending = true;
                InputStream inputStream = getResources().getAssets().open(target);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                try
                {
                    wallpaperManager.setStream(inputStream);
                }
                finally
                {
                    inputStream.close();
                }
                // Two events are logged: one that includes the asset path and one overall count
                // without it.
                Analytics.logEvent("Photo", "Set as wallpaper", target);
                Analytics.logEvent("Photo", "Set as wallpaper");
            }
            catch (IOException e)
            {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (wallpaperEnabled)
        {
            String target = getPhotoAssetPath(position);
            if (target == "")
            {
                return;
            }
            // wallpaperEnabled is always true at this point, so the exported copy is named after
            // "wallpaper".
            Uri photoUri = saveImageToGallery(position, wallpaperEnabled);
            String fileFullPath = null;
            Uri contentUri = null;
            File photoFile = new File(photoUri.getPath());
            fileFullPath = photoFile.getAbsolutePath();
            Cursor cur = null;
            try
            {
                String[] projection = new String[]{MediaStore.Images.Media._ID};
                // Looks for an existing MediaStore row whose DATA column equals the exported
                // file's absolute path, and reuses its _ID to build a content Uri.
                cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[]{fileFullPath}, null);
                if (cur != null && cur.moveToFirst())
                {
                    final int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
                else
                {
                    // The media scanner broadcast sent by saveImageToGallery returns at once, so
                    // the row may not exist yet. In that case one is inserted directly, but only
                    // if the copy actually left a file on disk.
                    if (photoFile.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, fileFullPath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
            }
            finally
            {
                if (cur != null)
                {
                    cur.close();
                }
            }

            // Without a content Uri there is nothing to offer the chooser, so the action quietly
            // ends.
            if (contentUri == null)
            {
                return;
            }

            // ACTION_ATTACH_DATA with an image type lets the user pick which app sets the picture.
            // The grant flags let the chosen app open the content Uri.
            Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
            setAs.setDataAndType(contentUri, "image/*");
            setAs.putExtra("mimeType", "image/*");
            setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooseIntent = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser be started as its own task.
            chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Analytics.logEvent("Photo", "Set picture as", target);
            Analytics.logEvent("Photo", "Set picture as");
            try
            {
                startActivity(chooseIntent);
            }
            catch (ActivityNotFoundException ex)
            {
                // No activity handles the chooser
                if (ActivityHelper.hasSetAsFallback())
                {
                    // When ActivityHelper has its own fallback for set-as, that fallback replaces
                    // the direct wallpaper write below.
                    ActivityHelper.showSetAsFallback(this);
                    return;
                }
                try
                {
                    // Set as device wallpaper
                    if (target != "")
                    {
                        try
                        {
                            // Same direct write as the pre-Gingerbread branch, including raising
                            // the pending flag first and lowering it again if the write fails.
                            wallpaperPending = true;
                            InputStream inputStream = getResources().getAssets().open(target);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            try
                            {
                                wallpaperManager.setStream(inputStream);
                            }
                            finally
                            {
                                inputStream.close();
                            }
                            Analytics.logEvent("Photo", "Set as wallpaper", target);
                            Analytics.logEvent("Photo", "Set as wallpaper");
                        }
                        catch (IOException e)
                        {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (NullPointerException nex)
                {
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery197671_activity_title);
    }

    /**
     * Starts the detail activity, which is looked up by class name at runtime, and passes the
     * tapped position as "index_position". CLEAR_TOP brings back an instance already in the back
     * stack instead of stacking a new one. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position)
    {
        final Intent detailIntent;
        try
        {
            final Class<?> detailCls = Class.forName("com.mivorio.dev837006.app949978.Gallery197671_Content");
            detailIntent = new Intent(this, detailCls);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, detailIntent);
        }
        catch (ClassNotFoundException ex)
        {
        }
    }

    /**
     * Binds each entry of Gallery197671_photo_index_files to a square thumbnail cell whose edge
     * length comes from the activity.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter
    {
        int photoArrayResId = R.array.Gallery197671_photo_index_files;

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Registers the context menu listener only when wallpaper or sharing is enabled, so a
             * long press never opens a menu with no actions. The thumbnail is forced to a
             * size-by-size square.
             */
            public PhotoViewHolder(View view, int size, ItemClickListener l)
            {
                super(view);
                clickListener = l;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view)
            {
                if (clickListener != null)
                {
                    // The holder's current adapter position is what reaches onItemClick.
                    int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // Each menu item carries the adapter position as its item id. Its group id selects
                // the action, 1 for wallpaper and 3 for share, and onContextItemSelected decodes
                // both.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        Resources resources;
        String[] photoFiles;
        private int itemSize;
        private ImageLoader imageLoader = null;

        public PhotoAdapter(Context context, int imageSize, ItemClickListener l)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            itemSize = imageSize;
            clickListener = l;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder == null || viewHolder.thumbnail == null)
            {
                return;
            }
            // The tag is set to the asset path before loading. If load returns a drawable straight
            // away, it is shown and the tag is cleared. Otherwise the tag stays set and showing
            // the image is left to the ImageLoadTask.
            String assetPath = "Gallery197671/gallery_949978_837006_197671/" + photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, assetPath);
            viewHolder.thumbnail.setTag(assetPath);
            BitmapDrawable result = imageLoader.load(assetPath, task);

            if (result != null)
            {
                viewHolder.thumbnail.setImageDrawable(result);
                viewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates against the parent without attaching it, so the cell gets layout params
            // from the RecyclerView while the RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }
    }

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    private int layoutType = 1;

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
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
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so that the receiver lives exactly as
        // long as the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // -1 means no theme id has been resolved yet.
        if (themeId == -1)
        {
            themeId = ThemeProvider.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery197671_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter display side, rounds the number of columns up so
            // cells fill the width exactly, then spreads the width evenly across them. For
            // example, 1000x1920 gives 333, then 1000/333 = 3.003, which becomes 4 columns of 250
            // px. A 1920x1080 display gives 360, then 5.33, which becomes 6 columns of 320 px.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = (int) ((double) display.getWidth() / itemSize);
            if (spanCount < (double) display.getWidth() / itemSize)
            {
                spanCount++;
            }
            itemSize = (int) ((float) display.getWidth() / spanCount);

            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1, so the grid manager with spanCount columns is the one
            // built. The spacing decoration below is likewise added only for the grid.
            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == 1)
            {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }
        // Loads the content ad into the contentAdLayout container. onDelayedAdLoad loads it again
        // into the same container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        // The item id holds the grid position placed there by onCreateContextMenu, and the group
        // id selects the action.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION)
        {
            Intent intent = null;
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        // Without WRITE_EXTERNAL_STORAGE, the action waits for the permission
                        // result. It either shows a rationale dialog whose OK button makes the
                        // request, or it requests the permission at once, and returns true to
                        // consume the menu event. With the permission already granted, setPhotoAs
                        // runs straight away.
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                        {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String msg = getString(R.string.file_save_permission_request);
                                // Shared by both buttons; only the positive one requests the permission
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery197671.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                return true;
                            }
                            // Uses the same request code 2 that onRequestPermissionsResult checks
                            // for.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return true;
                        }
                        setPhotoAs(selectedPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled)
                    {
                        String target = "";
                        // Shares a content Uri made from the FileAssetProvider authority plus the
                        // asset path. No copy is written to storage for sharing. An empty asset
                        // path leaves the intent null, so nothing is started.
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        target = getPhotoAssetPath(position);
                        if (target != "")
                        {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev837006.app949978.provider.FileAssetProvider/" + target));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                        else
                        {
                            intent = null;
                        }
                        if (intent != null)
                        {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Android returns empty result arrays when the request is interrupted. Only a grant
        // continues the wallpaper action for the remembered position, and a denial does nothing.
        if (requestCode == 2)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                setPhotoAs(selectedPosition);
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reacts to every wallpaper change while the activity is registered, but shows the success
     * toast only when this activity's own direct write raised wallpaperPending. It lowers the flag
     * afterwards, so the same write never shows the toast twice.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
