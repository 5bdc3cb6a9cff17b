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

/**
 * Grid of photos. 
 * This activity shows a grid of photos. Clicking on a photo opens a large view.
 */
public class Gallery197670 extends MivorioActivity implements ItemClickListener
{
	int themeId = -1;
	
	/**
	 * Whether photos in this gallery can be set as the wallpaper.
	 */
	private static boolean wallpaperEnabled = !IntentHelper.isWallpaperUnsupported();
	
	/**
	 * Whether photos shown in this gallery can be shared.
	 */
	private static boolean shareEnabled = true;
	
	/**
	 * Request code of the storage permission request made before setting a wallpaper.
	 */
	int permissionRequestCode;
	/**
	 * The adapter position of the photo waiting on the storage permission result.
	 */
	private int pendingItemId;

	/**
	 * Used to track when the current wallpaper request is complete.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Tracks wallpaper change notifications so that the user can be told that the new wallpaper was set.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * The view that displays the photo grid.
	 */
	protected RecyclerView recyclerView;

	/**
	 * The layout manager which arranges the views of the list.
	 */
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * The size of each grid element, as a number of pixels. 
	 */
	private int thumbnailSize = 0;
	
	/**
	 * The number of elements across the width of the screen.
	 */
	private int spanCount = 0;

	/**
	 * Whether the list is shown as a grid or as a linear list.
	 */
	private int layoutMode = 1;
	
	private int selectedIndex = -1;

	/**
	 * Adapter for providing the views for each element in the photo gallery.
	 */
	PhotoAdapter photoAdapter;

	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

	/**
	 * Opens a photo detail activity for the given photo.
	 * 
	 * This launches the class {@code Gallery197670_Content}.
	 */
	@Override
	public final void onItemClick(int itemIndex)
	{
		try
		{
			// The class is looked up by name, so renaming or moving the detail class is only
			// noticed at run time, and the click then does nothing.
			Class<?> detailActivityClass = Class.forName("com.mivorio.dev837006.app949978.Gallery197670_Content");
			
			Intent intent = new Intent(this, detailActivityClass);
			// CLEAR_TOP returns to an existing detail activity instead of stacking another one.
			// The detail activity must read the same "index_position" key.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", itemIndex);
			
			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e)
		{
			// This should never happen.
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.mivorio.dev837006.app949978.MivorioActivity#getParentClassNamesArray()
	 */
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * Returns the title of the activity that is reported for analytics.
	 */
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery197670_activity_title);
	}

	/**
	 * Returns the type of the activity that is reported for analytics.
	 */
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * Handle receipt of permissions by setting the photo as a wallpaper.
	 */
	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) 
	{
		// We only handle one type of permission request, to write external files for wallpaper. 
		// Pass through others.
		if (requestCode != 2)
		{
			// Request code 2 is the value put in permissionRequestCode before asking for write
			// access, so any other code belongs to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		
		// If permission was granted set the wallpaper.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			// A denied request, or an empty result from an interrupted request, leaves the
			// wallpaper unset with no message.
			setAsWallpaper(pendingItemId);
		}
	}

	/**
	 * Sets the photo at the given position in the list as a wallpaper.
	 * 
	 * On older Android versions the photo is written directly through the WallpaperManager. Otherwise the photo
	 * is copied to the pictures folder and offered to the apps that can use it as a picture.
	 */
	private void setAsWallpaper(int photoIndex)
	{
		if (wallpaperEnabled)
		{
			// Before Gingerbread, unless an app takes "set as", the asset is streamed straight into
			// the WallpaperManager. All other devices copy the photo out and offer it through a
			// chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ActivityHelper.isSetAsSupported())
			{
				String photoPath = getPhotoPath(photoIndex);
				if (photoPath != "")
				{
					try
					{
						// This is set before setStream so that WallpaperReceiver recognises the
						// resulting WALLPAPER_CHANGED broadcast as this app's request. It is
						// cleared on failure so that a later change shows no toast.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(photoPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							stream.close();
						}
						Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
						Analytics.logEvent("Photo", "Set as wallpaper");
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return;
			}
			
			if (wallpaperEnabled)
			{
				String photoPath = getPhotoPath(photoIndex);
				if (photoPath != "")
				{
					// Writing the copy needs external storage permission, which
					// onContextItemSelected checks before calling this method.
					Uri fileUri = copyAssetToPictures(photoIndex, wallpaperEnabled);
					// The returned URI uses the file scheme, so its path is the absolute path of
					// the copy and can be matched against the media store's _data column.
					File file = new File(fileUri.getPath());
					String absolutePath = file.getAbsolutePath();
					
					// Look up the copied file in the media store, adding it if it isn't there yet.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
							new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {absolutePath}, null);
					Uri contentUri;
					// An existing media store row is reused by its id. Otherwise a row is
					// inserted, but only if the copy exists, because copyAssetToPictures returns
					// the target URI even when copying failed. With neither, no chooser is shown.
					if (cursor != null && cursor.moveToFirst())
					{
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (file.exists())
					{
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, absolutePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					else
					{
						contentUri = null;
					}
					if (cursor != null)
					{
						cursor.close();
					}
					
					if (contentUri != null)
					{
						// ACTION_ATTACH_DATA lets the user pick an app that takes the picture. The
						// grant flags let that app open the media store URI.
						Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						attachIntent.setDataAndType(contentUri, "image/*");
						attachIntent.putExtra("mimeType", "image/*");
						attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Analytics.logEvent("Photo", "Set picture as", photoPath);
						Analytics.logEvent("Photo", "Set picture as");
						try
						{
							startActivity(chooser);
						}
						catch (ActivityNotFoundException e)
						{
							// When no app handles the chooser, the ACTION_SET_WALLPAPER fallback takes
							// priority over writing the wallpaper directly.
							if (ActivityHelper.hasSetAsFallback())
							{
								ActivityHelper.showSetAsFallback(this);
								return;
							}
							
							// No app can take the picture, so set the wallpaper directly.
							try
							{
								if (photoPath != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(photoPath);
										try
										{
											WallpaperManager.getInstance(this).setStream(stream);
										}
										finally
										{
											stream.close();
										}
										Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
										Analytics.logEvent("Photo", "Set as wallpaper");
									}
									catch (IOException ioException)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe)
							{
								return;
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Register to recieve system notifications for wallpaper changes, so that the user can be alerted that their
		// request worked.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This is paired with unregisterReceiver in onDestroy, so the receiver stays registered
		// for the activity's whole life.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		// Set the current theme
		if (themeId == -1)
		{
			// -1 marks the theme as not yet chosen.
			themeId = ThemeProvider.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery197670_activity_title);

        // Only set up main list view if layout loaded ok
        if ((recyclerView = (RecyclerView) findViewById(R.id.recycler)) != null)
        {
    		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    		Display display = windowManager.getDefaultDisplay();
        	
			// The first size is a third of the shorter side. The column count is then rounded up
			// so the columns cover the width, and the size is recomputed so they fill it exactly.
			// For 1920x1080: min(640, 360) = 360, 1920 / 360 = 5, rounded up to 6, and 1920 / 6 =
			// 320 pixels. For 1080x1920 it stays 3 columns of 360.
			int smallestDimension = Math.min(display.getWidth()/3, display.getHeight()/3);
			thumbnailSize = smallestDimension;
			spanCount = display.getWidth()/thumbnailSize;
			if (spanCount < (double)display.getWidth() / (double)thumbnailSize)
			{
				spanCount++;
			}
			
			// Now resize the columns so that they're even across the whole screen
			thumbnailSize = display.getWidth()/spanCount;
			
        	// The RecyclerView's own size does not depend on its items, which lets it skip a full
        	// layout pass when they change.
        	recyclerView.setHasFixedSize(true);

        	// Mode 1 is a grid of spanCount columns. Mode 0 and any other value give a
        	// single-column list, and the spacing decoration below is only added for the grid.
        	switch (layoutMode)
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
        	
        	// Tell the adapter how big the thumbnails should be, so it can pass that on to the view holder.
        	photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

        	if (layoutMode == 1)
        	{
        		recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
        	}
        	
        	recyclerView.setAdapter(photoAdapter);
        }

		// Load the content banner
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}
	
		@Override
		protected void onStart()
		{
			super.onStart();
		}

		@Override
		protected void onResume()
		{
			super.onResume();
		}

		@Override
		protected void onStop()
		{
			super.onStop();
		}

	    @Override
	    public void onBackPressed()
	    {
	    	super.onBackPressed();
	    }

		@Override
		public boolean onCreateOptionsMenu(Menu menu) 
		{
			return super.onCreateOptionsMenu(menu);
		}
	     
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			return(super.onOptionsItemSelected(item));
		}
		
	/**
	 * Called when an item of the context menu of a photo is selected.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == RecyclerView.NO_POSITION)
		{
			// An item id of -1 is RecyclerView's no-position value, passed on when the holder had
			// no adapter position. Such items get the default handling.
			return (super.onContextItemSelected(item));
		}

		// Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3
		// is share. Group 2 is consumed with no action.
		switch (item.getGroupId())
		{
			case 1:
				if (!wallpaperEnabled)
				{
					return(true);
				}
				
				// Check that the necessary permission has been granted
				permissionRequestCode = 2;
				// The item id holds the adapter position set in onCreateContextMenu. It is kept as
				// the photo index to use when the permission callback arrives.
				pendingItemId = itemId;
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
						!= PackageManager.PERMISSION_GRANTED)
				{
					// If the user should be told why the permission is needed, explain it first and let them
					// decide whether to be prompted.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
						{
						    @Override
						    public void onClick(DialogInterface dialog, int which) 
						    {
						        switch (which)
						        {
						        case DialogInterface.BUTTON_POSITIVE:
						        	ActivityCompat.requestPermissions(Gallery197670.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						            break;

						        case DialogInterface.BUTTON_NEGATIVE:
						        	// No action, the user decided not to allow the action.
						            break;
						        }
						    }
						};
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, dialogClickListener)
							.setNegativeButton(android.R.string.cancel, dialogClickListener)
							.create().show();
					}
					else
					{
						ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
					}
					
					// Our permission request will be handled via a callback.
					return(true);
				}
				
				// The permission is already present, so set the wallpaper.
				setAsWallpaper(pendingItemId);
				return(true);
				
			case 2:
				return(true);
				
			case 3:
				if (shareEnabled)
				{
					// The photo is shared through the asset provider; the user chooses the app to send it to.
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String photoPath = getPhotoPath(itemId); 
					if (photoPath != "")
					{
						// The URI points at the app's asset provider with the asset path
						// appended, so the receiving app reads the photo from the assets
						// without a copy on external storage. The type is image/jpeg whatever
						// the file extension.
						Uri imageUri = Uri.parse("content://com.mivorio.dev837006.app949978.provider.FileAssetProvider/" + photoPath);
						shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					else
					{
						shareIntent = null;
					}
	
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
					return(true);
				}
				return(true);
			default:
				return(super.onContextItemSelected(item));
		}
	}

	/**
	 * Generates an internal path for the given photo.
	 * 
	 * This combines the common section of the path, the specifiers for the Gallery that this activity implements,
	 * and the path to the individual photo. 
	 */
	private String getPhotoPath(int photoIndex)
	{
		Resources resources = getResources();
		String [] photoFiles = resources.getStringArray(R.array.Gallery197670_photo_files);
		String photoPath = "";
		
		// photoIndex must be a valid index into photo_files. It is the same position the adapter
		// uses for the thumbnail list, so both arrays need the same order.
		if (!"".equals(photoFiles[photoIndex]))
		{
			// For an entry "a.jpg" this yields "Gallery197670/gallery_949978_837006_197670/a.jpg",
			// a path relative to the assets root.
			photoPath = "Gallery197670/gallery_949978_837006_197670/" + photoFiles[photoIndex];
		}
		
		return(photoPath);
	}

	/**
	 * Copies a photo bundled with the app to a unique file in the pictures folder on the external storage
	 * and returns its URI. For this to work the app needs permission to write to external storage.
	 * 
	 * This is used when attempting to set a photo as a wallpaper, which requires an actual file that can be
	 * used by system classes. 
	 */
	private Uri copyAssetToPictures(int photoIndex, boolean useForWallpaper)
	{
		String sourcePath = getPhotoPath(photoIndex);
		
		if (sourcePath != "")
		{
			// For a wallpaper we want to force a fixed file name. For other images we preserve the
			// original file name, if possible.
			Uri sourceUri = Uri.parse(sourcePath);
			String fileName = "image";
			String fileExt = ".jpg";
			if (sourceUri != null)
			{
				fileName = sourceUri.getLastPathSegment();
				fileExt = fileName == null || fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
				// For a wallpaper the name becomes "wallpaper" with the original extension. So
				// "beach.png" is copied as wallpaper.png, or as wallpaper1.png if that already
				// exists.
				if (useForWallpaper)
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
					else
					{
						fileExt = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}					
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						fileExt = ".jpg";
					}				
				}
			}
			else
			{
				return(null);
			}
			
			// The folder in the device's pictures directory that the photo is copied to.
			File galleryFolder;
			// getExternalStoragePublicDirectory only exists from API 8, so before that the same
			// path is built under the external storage root.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
			{
				galleryFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece World");

			}
			else
			{
				galleryFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "One Piece World");
			}
			if (!galleryFolder.exists())
			{
				galleryFolder.mkdirs();
			}
			String folderPath = galleryFolder.getAbsolutePath();
			
			String fullTargetUrl = null;
			if (folderPath != null)
			{
				fullTargetUrl = uniqueFileUrl(folderPath, fileName, fileExt);
			}
			File f = null;
			Uri targetUri = null;
			if (fullTargetUrl != null)
			{
				targetUri = Uri.parse(fullTargetUrl);
				if (targetUri != null)
				{
					f = new File(targetUri.getPath());
				}
			}
			
			// If we can create a file at the specified path then we'll copy the source asset
			// stream to that target file.
			if (f != null)
			{
				try
				{
					// openFd only works for assets stored uncompressed. A compressed asset throws
					// here and the copy is skipped; the target URI is still returned, with no file.
					AssetFileDescriptor fd = getResources().getAssets().openFd(sourcePath);
					copyStream(fd, f);
					
					// Let the phone know we've added a photo and it should do the needed updates.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
					// This asks the media scanner to index the new file so that gallery apps and
					// the media store can see it.
					sendBroadcast(mediaScanIntent);
				}
				catch (IOException e) 
				{
				    e.printStackTrace();
				    // A partial copy is removed, so the caller finds no file to register or offer.
				    f.delete();
				    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			
			return(targetUri);
		}
		
		return(null);
	}

	/**
	 * Generates a local file URI for a file that doesn't exist yet, by appending a number to the name
	 * where needed.
	 */
	private static String uniqueFileUrl(String dir, String name, String ext)
	{
		String fileName = name + ext;
		String base = "file://";
		File file = new File (dir, fileName);

		int i = 0;
		// Numbering starts at 1 after the plain name. With wallpaper.jpg and wallpaper1.jpg
		// present, wallpaper2.jpg is chosen.
		while (file.exists())
			file = new File (dir, fileName = name + (++i) + ext);

		// The result is a file: URI string, which callers parse back into a path.
		return base + dir + File.separator + fileName;
	}
	
	/**
	 * Copies a stream from the app's assets to a standard file.
	 */
	private static void copyStream(AssetFileDescriptor assetFile, File file) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			int len;
			// The copy runs in 8 KB chunks until read returns -1 at end of stream.
			while((len = in.read(buf)) != -1)
				out.write(buf, 0, len);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The error is logged and rethrown, so the caller decides what a failed copy means.
			throw e;
		}
		finally
		{
			try
			{
				if(in != null)
					in.close();
				if(out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		/**
		 * Receives wallpaper change notifications and tells the user that the wallpaper was set, if the change
		 * was requested from this app.
		 */
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// WALLPAPER_CHANGED is sent for any wallpaper change, including ones made by other
			// apps, so the toast appears only while a direct request is pending. The chooser path
			// never sets the flag, so wallpapers set through another app are not announced here.
			if (wallpaperPending)
			{
				// Let the user know the wallpaper was set OK
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Provides views for each element in the grid or list that shows the gallery's photos.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter 
	{
		/**
		 * Source of the photos for display.
		 */
	    String[] photoFiles;

	    /**
	     * Where to look up Resources.
	     */
	    Resources resources;

	    /**
	     * ID of the array resource specifying the photos to display.
	     */
	    int photoFilesResId = R.array.Gallery197670_photo_index_files;

		/**
		 * Constructor for the class. Gets the Resources object and retrieves the list of 
		 * photos to display.
		 */
		public PhotoAdapter(Context c, int imgSize, ItemClickListener listener)
		{
			// Create the image loader
			inflater = LayoutInflater.from(c);
			imageLoader = ImageLoader.getInstance(c);

	        resources = c.getResources();
	        // Thumbnails come from a different array than the full-size photos the activity uses,
	        // and both are indexed by the same position.
	        photoFiles = resources.getStringArray(photoFilesResId);
	        
	        // Square thumbnail size in pixels, computed by the activity from the screen width
	        thumbnailSize = imgSize;

	        clickListener = listener;
		}

		/**
		 * Returns the number of photos in this gallery.
		 */
		@Override
		public final int getItemCount() 
		{
			return photoFiles.length;
	    }
	    
		/**
		 * Creates a thumbnail image ImageView and returns a reference to that object for the photo list that
		 * displays in this index element.
		 * 
		 * This can be used for a simple layout. The objects are recycled so it can also be used with
		 * more complex layouts so long as this method creates an instance and populates it with
		 * data.
		 */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
        {
            // create a new view
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			// Create view holder to track this view.
			return new PhotoViewHolder(v, thumbnailSize, clickListener);
       }

		/**
		 * Attempts to load a thumbnail for the photo at the given index. The thumbnails are cached so that
		 * they can be quickly presented.
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int thumbnailIndex)
		{
			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
			if (photoHolder != null) {
				if (photoHolder.thumbnail != null) {
					// Sets a thumbnail for the specified photo. These are stored in an app cache so are only
					// loaded if they haven't been loaded previously. If not then a background thread creates
					// a thumbnail for the specified photo.
					String photoPath = "Gallery197670/gallery_949978_837006_197670/" + photoFiles[thumbnailIndex];
					ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, photoPath);
					// The tag records which photo this view currently wants, since recycled views
					// get rebound to other positions. It is cleared once a cached image is applied
					// right away.
					photoHolder.thumbnail.setTag(photoPath);

					// Try to load the thumbnail for this photo. If it's already loaded then apply it immediately.
					BitmapDrawable image = imageLoader.load(photoPath, task);
					if (image != null) {
						photoHolder.thumbnail.setImageDrawable(image);
						photoHolder.thumbnail.setTag(null);
					}
				}
			}	
		}

		// Member variables.
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;

		/**
		 * The size of each grid element, as a number of pixels. 
		 */
		private int thumbnailSize;

		/**
		 * Click listener for the parent activity.
		 */
		private ItemClickListener clickListener;

		/**
		 * Provides the view elements for the component layout.
		 * 
		 * A wrapper for a basic item view, used by the adapter to hold a reference to the thumbnail view for an item.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
			implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			/**
			 * Reference to the view that displays the thumnail image.
			 */
			ImageView thumbnail = null;
			
			/**
			 * Click listener for the parent activity.
			 */
			private ItemClickListener clickListener;

	        /**
	         * Constructor that sets up a listener for clicking on this item and which initializes the views
	         * for the item. 
	         */
	        public PhotoViewHolder(View v, int thumbSize, ItemClickListener listener)
	        {
	            super(v);
	            
	            clickListener = listener;
	            
				// Establish a listener to handle clicks on this item.
				v.setOnClickListener(this);
				
				// Establish a listener to handle long selects on this item.
				if (wallpaperEnabled || shareEnabled)
				{
					// The static flags are read when each holder is built, so the context menu
					// follows the values they had at that time.
					v.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Each thumbnail is forced to the square size computed in onCreate. The params
					// are LinearLayout params, so they suit a LinearLayout parent in the entry
					// layout.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
	        }
	 
	        /**
	         * Controls what happens when the user clicks on a photo. Clicking on the photo brings up a larger
	         * photo.
	         */
	        @Override
	        public final void onClick(View view)
	        {
				if (clickListener != null)
				{
					// While the holder is not bound to a position this is -1, and that value
					// reaches the listener unchanged.
					int itemIndex = getAdapterPosition();
					clickListener.onItemClick(itemIndex);
				}
			}

	        /**
	         * Presents a menu of options against the selected element. 
	         */
			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View caller, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position is stored as the menu item id so that onContextItemSelected knows
				// which photo was pressed.
				int itemId = getAdapterPosition();
				
				// Construct the context menu for this item, if the options are enabled
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					contextMenu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					contextMenu.add(3, itemId, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// This matches the registration in onCreate, and both must stay paired.
		unregisterReceiver(wallpaperReceiver);
	}
	
	/**
	 * Loads the content ads once delayed ads may be shown.
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		// Load the content banner
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}
	
}
