/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open one, share it,
 * or use it as a picture such as the wallpaper. onCreate sizes square thumbnails from the display
 * and hands them to PhotoAdapter. Its view holders send taps to onItemClick and build a context
 * menu whose group id picks the action (1 set as, 3 share) and whose item id carries the adapter
 * position, which onContextItemSelected reads back. The set-as path first checks the external
 * storage write permission; when it must be requested, the position waits in selectedPosition
 * until onRequestPermissionsResult calls setPhotoAs. setPhotoAs copies the asset into the public
 * pictures folder, finds or adds its media store row and offers a chooser, or writes the wallpaper
 * directly.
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
import android.content.res.AssetManager;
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

public class Gallery197656 extends MivorioActivity implements ItemClickListener
{
	// Constants
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();


	/**
	 * Static so the static nested ThumbnailViewHolder can read it; it gates both the share menu
	 * entry and the share branch of onContextItemSelected.
	 */
	private static boolean canShare = true;

	/**
	 * Fixed once when the class loads; it gates the set-as menu entry and every path through
	 * setPhotoAs.
	 */
	private static boolean canSetAsPicture = !IntentHelper.isWallpaperUnsupported();

	PhotoAdapter adapter;
	int themeId = -1;
	private int pendingIndex = -1;
	/**
	 * Set to true just before a direct wallpaper write and cleared on an IOException or when the
	 * change broadcast arrives, so only writes started here produce the success toast.
	 */
	private boolean wallpaperSetInProgress = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * An inner, non-static class so it can read and clear the activity's wallpaperSetInProgress
	 * flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Wallpaper changes made elsewhere also reach this receiver; the flag keeps the toast
			// to writes this activity started.
			if (wallpaperSetInProgress)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetInProgress = false;
			}
		}
	}

	/**
	 * Copies the photo asset to the public pictures directory on the device.
	 * Returns a uri to the new location, or null if there is no photo.
	 */
	private Uri copyPhotoToStorage(final int position, boolean forWallpaper)
	{
		// getPhotoPath gives an empty string when the position has no photo entry, and then no
		// copy is made.
		String assetPath = getPhotoPath(position);

		File destFile = null;

		if (assetPath != "")
		{
			Uri uri = Uri.parse(assetPath);

			if (uri != null)
			{
				String filename = uri.getLastPathSegment();
				// The extension keeps its dot: a last segment of "cat.png" gives ".png", and a
				// name with no dot gives an empty extension.
				String extension = filename == null || filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));

				// A wallpaper copy is renamed but keeps the source extension, so "cat.png" becomes
				// "wallpaper.png", or "wallpaper1.png" if that name is taken; a source with no
				// name becomes "wallpaper.jpg".
				if (forWallpaper)
				{
					if (filename != null && !"".equals(filename))
					{
						extension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else
					{
						filename = "wallpaper";
						extension = ".jpg";
					}
				}
				else if (filename == null || "".equals(filename))
				{
					filename = "image";
					extension = ".jpg";
				}

				File picturesDir;

				/*
	                Get the appropriate directory for the platform version. If it
	                doesn't exist we need to create it.
	             */
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					picturesDir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "One Piece World"
					);
				}
				else
				{
					// The directory may not exist, we'll create it if not
					picturesDir = new File(
							Environment.getExternalStorageDirectory() +
									File.separator +
									Environment.DIRECTORY_PICTURES +
									File.separator +
									"One Piece World"
					);
				}

				// Missing parent folders are created too, before uniqueFileUri searches this
				// folder for a free name.
				if (!picturesDir.exists())
				{
					picturesDir.mkdirs();
				}

				String destPath = picturesDir.getAbsolutePath();

				if (destPath != null)
				{
					destPath = uniqueFileUri(destPath, filename, extension);
				}

				Uri destUri;

				if (destPath != null)
				{
					destUri = Uri.parse(destPath);

					if (destUri != null)
					{
						// getPath drops the file scheme and leaves the absolute path of the
						// destination.
						destFile = new File(destUri.getPath());
					}
				}
				else
				{
					destUri = null;
				}

				// Our final move is to copy the file on the filesystem
				if (destFile != null)
				{
					try
					{
						AssetManager manager = getResources().getAssets();
						// openFd throws an IOException for an asset stored compressed in the
						// package, and that case lands in the catch below.
						AssetFileDescriptor afd = manager.openFd(assetPath);

						copyAsset(afd, destFile);
						// Notify the media library that its been modified
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						sendBroadcast(intent);
					}
					catch (IOException ioex)
					{
						ioex.printStackTrace();
						// A partial copy is removed, so the caller finds no file to register or offer.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				// destUri is returned whether or not the copy succeeded; setPhotoAs checks that
				// the file exists before adding a media store row for it.
				return destUri;
			}
		}

		return null;
	}

	private static String uniqueFileUri(String directory, String filename, String extension)
	{
		int iteration = 0;
		String uniqueName = filename + extension;

		File f = new File(directory, uniqueName);
		while (f.exists())
		{
			iteration++;
			uniqueName = filename + iteration + extension;
			f = new File(directory, uniqueName);
		}

		return "file://" + directory + File.separator + uniqueName;
	}

	/**
	 * Streams the asset into destFile in 8 KB chunks, overwriting any existing file; each
	 * IOException is logged and rethrown so copyPhotoToStorage can delete a partial file.
	 */
	private static void copyAsset(AssetFileDescriptor fromAsset, File destFile) throws IOException
	{
		InputStream input = null;
		OutputStream output = null;

		try
		{
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(fromAsset.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destFile));

			int length;
			// read returns -1 at the end of the stream, and a short read writes only the bytes it
			// returned.
			while ((length = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Closing the buffered output also flushes its last buffered bytes, so an error at
			// this point is rethrown as well.
			try
			{
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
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
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	/**
	 * Maps a grid position to an asset path by putting two folder names in front of the
	 * photo_files entry, so "x.jpg" becomes "Gallery197656/gallery_949978_837006_197656/x.jpg"; an
	 * empty entry returns "". The thumbnails come from the separate photo_index_files array, so
	 * both arrays are indexed by the same position.
	 */
	private String getPhotoPath(int position)
	{
		String[] photoFileArray = getResources().getStringArray(
				R.array.Gallery197656_photo_files
		);


		String fullResType = "Gallery197656/";
		String fullResPath = "gallery_949978_837006_197656/";

		if (!"".equals(photoFileArray[position]))
		{
			return fullResType + fullResPath + photoFileArray[position];
		}
		else
		{
			return "";
		}
	}

	/**
	 * Holds the chosen position across the asynchronous permission request, until
	 * onRequestPermissionsResult reads it.
	 */
	private int selectedPosition;

	private void setPhotoAs(final int position)
	{
		if (canSetAsPicture)
		{
			// From Gingerbread on, or when an app takes "set as", a "set as" chooser is offered.
			// Otherwise the asset is written straight to the wallpaper.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
					ActivityHelper.isSetAsSupported())
			{
				if (canSetAsPicture)
				{
					String assetPath = getPhotoPath(position);


					if (assetPath != "")
					{
						// canSetAsPicture is true on this path, so the copy gets a "wallpaper"
						// name.
						Uri uri = copyPhotoToStorage(position, canSetAsPicture);
						File sourceFile = new File(uri.getPath());

						String sourceFilePath = sourceFile.getAbsolutePath();
						// Looks for an existing media store row whose DATA column equals the
						// copy's absolute path.
						Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA + "=? ",
								new String[]{sourceFilePath},
								null
						);

						// Cleared so that only a content URI from the media store reaches the
						// chooser, never the file URI.
						uri = null;

						if (cursor != null && cursor.moveToFirst())
						{
							int id = cursor.getInt(
									cursor.getColumnIndex(MediaStore.MediaColumns._ID)
							);

							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							// Builds the row's content URI by appending the numeric id to the
							// images base URI.
							uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
						}
						else if (sourceFile.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, sourceFilePath);

							uri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values
							);
						}

						if (cursor != null)
						{
							cursor.close();
						}

						// With neither a row nor a file, nothing is offered and the method ends
						// silently.
						if (uri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets the app chosen from the chooser read and write the shared image
							// through the content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooser = Intent.createChooser(intent,
									getString(R.string.set_as_chooser_title));


							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// Two events are logged: one that carries the asset path and one
							// without it.
							Analytics.logEvent("Photo",
									"Set picture as", assetPath);
							Analytics.logEvent("Photo",
									"Set picture as");

							try
							{
								startActivity(chooser);
								return;
							}
							catch (ActivityNotFoundException notFound)
							{
								// If there's no available activity for the uri, lets
								// fall back on setting the wallpaper directly.
								if (ActivityHelper.hasSetAsFallback())
								{
									ActivityHelper.showSetAsFallback(this);
									return;
								}
								else
								{
									try
									{
										if (assetPath != "")
										{
											try
											{
												// Set before setStream, so the wallpaper-changed
												// broadcast caused by the write finds the flag
												// already true.
												wallpaperSetInProgress = true;
												InputStream stream = getResources().getAssets().open(assetPath);
												WallpaperManager wpm = WallpaperManager.getInstance(this);
												try
												{
													wpm.setStream(stream);
												}
												finally
												{
													// The asset stream is closed even when setStream
													// throws.
													stream.close();
												}

												Analytics.logEvent("Photo",
														"Set as wallpaper", assetPath);
												Analytics.logEvent("Photo",
														"Set as wallpaper");
											}
											catch (IOException e)
											{
												wallpaperSetInProgress = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
										return;
									}
									catch (NullPointerException e)
									{
										return;
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// Before Gingerbread, and with no app to take "set as", the asset is streamed
				// straight to WallpaperManager with no copy on storage.
				String assetPath = getPhotoPath(position);

				if (assetPath != "")
				{
					try
					{
						wallpaperSetInProgress = true;
						InputStream stream = getResources().getAssets().open(assetPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try
						{
							wpm.setStream(stream);
						}
						finally
						{
							stream.close();
						}

						Analytics.logEvent("Photo",
								"Set as wallpaper", assetPath);
						Analytics.logEvent("Photo",
								"Set as wallpaper");
					}
					catch (IOException e)
					{
						wallpaperSetInProgress = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with columnCount columns; 0 or any other value gives a vertical list.
	 */
	private int layoutType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// The theme id is fetched only while themeId still holds the -1 sentinel.
		if (themeId == -1)
		{
			themeId = ThemeProvider.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery197656_activity_title);

		// Hook up the index grid view
		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// The columns and size are worked out from the screen width. A 1080 by 1920 display
			// gives min(360, 640) = 360, 1080 / 360 = 3 columns with no remainder, so the size
			// stays 360. A 1000 by 1600 display gives 333, 1000 / 333 = 3 but 3 < 3.003, so 4
			// columns and a size of 1000 / 4 = 250.
			thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
			// Integer division rounds down, so a remainder adds a column below.
			columnCount = display.getWidth() / thumbnailSize;

			if (columnCount < ((double) display.getWidth() / (double) thumbnailSize))
			{
				columnCount++;
			}

			// Recomputed so the columns fill the whole width with square cells.
			thumbnailSize = (display.getWidth() / columnCount);

			recyclerView.setHasFixedSize(true);

			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, thumbnailSize, this);

			if (layoutType == 1)
			{
				// Spacing between cells is only added when the layout is a grid.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		// onDelayedAdLoad loads into the same container again.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// picks the action.
		int clickedItemIndex = item.getItemId();
		// A holder that was not bound when the menu was built gives NO_POSITION, and such items go
		// to the superclass.
		if (clickedItemIndex == RecyclerView.NO_POSITION)
		{
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId())
		{
			case 1:
				if (canSetAsPicture)
				{
					// 2 matches the case in onRequestPermissionsResult that resumes the set-as
					// action.
					permissionRequestCode = 2;
					selectedPosition = clickedItemIndex;

					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						// The system reports that a rationale should be shown; the permission is
						// then requested only after the user presses OK in the dialog.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							DialogInterface.OnClickListener clickListener
									= new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(
													Gallery197656.this,
													new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode
											);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											break;
									}
								}
							};

							String message = getString(R.string.file_save_permission_request);

							AlertDialog.Builder builder = new AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, clickListener)
									.setNegativeButton(android.R.string.cancel, clickListener);
							builder.create().show();
						}
						else
						{
							ActivityCompat.requestPermissions(this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					}
					else
					{
						// The permission is already held, so the photo is set at once.
						setPhotoAs(selectedPosition);
					}
				}
				break;
			case 2:
				break;

			case 3:
				if (canShare)
				{
					final Intent shareIntent;

					if (canShare)
					{
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");

						String assetPath = getPhotoPath(clickedItemIndex);

						if (assetPath != "")
						{
							// The stream is a content URI made of the provider authority plus the
							// asset path, so no file is copied here; the type is always image/jpeg
							// whatever the extension.
							share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev837006.app949978.provider.FileAssetProvider/" + assetPath));
							shareIntent = Intent.createChooser(share,
									getString(R.string.share_using));
						}
						else
						{
							shareIntent = null;
						}
					}
					else
					{
						shareIntent = null;
					}

					if (shareIntent != null)
					{
						startActivity(shareIntent);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}

		// Groups 1, 2 and 3 count as handled even when no action ran.
		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	/**
	 * Loads the detail activity class by name and passes the position as "index_position", with
	 * CLEAR_TOP; if the class can't be found, the tap does nothing.
	 */
	@Override
	public void onItemClick(int position)
	{
		Class<?> detailActivityClass;

		try
		{
			detailActivityClass = Class.forName("com.mivorio.dev837006.app949978.Gallery197656_Content");

			Intent detailIntent = new Intent(
					this, detailActivityClass
			);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			detailIntent.putExtra("index_position", position);

			ActivityLauncher.launch(this, detailIntent);
		}
		catch (ClassNotFoundException cnfex)
		{
		}
	}

	/**
	 * Builds its rows from the photo_index_files array. Each row is a square thumbnail, and taps
	 * and context menus go back to the listener it was given.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{

		private ItemClickListener clickListener;

		private ImageLoader imageLoader = null;
		private int thumbnailSize;
		private final LayoutInflater inflater;
		String[] photoFiles;
		int photoFilesResId = R.array.Gallery197656_photo_index_files;
		Resources resources;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(
					photoFilesResId
			);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// Push data into the existing views.
			ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;

			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null)
			{
				// The same folder prefix as in getPhotoPath, applied to the thumbnail array.
				String assetPath = "Gallery197656/gallery_949978_837006_197656/" + photoFiles[position];

				ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
				// The view is tagged with its path before the load; a drawable the loader returns
				// at once is shown right away and the tag cleared, otherwise the image is left to
				// the task passed in.
				thumbnailHolder.thumbnail.setTag(assetPath);
				BitmapDrawable drawable = imageLoader.load(assetPath, task);

				if (drawable != null)
				{
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflate the given viewholder
			View photoView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailViewHolder(photoView, thumbnailSize, clickListener);
		}

		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private ItemClickListener listener;

			ImageView thumbnail = null;

			public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener)
			{
				super(itemView);
				this.listener = clickListener;
				itemView.setOnClickListener(this);

				// The context menu is only attached when at least one action is enabled.
				if (canSetAsPicture || canShare)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null)
				{
					// Every thumbnail is a square, thumbnailSize pixels on each side.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
			{
				// The position becomes the item id of each entry, and the group ids 1 and 3 tell
				// onContextItemSelected which action to run.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery197656.canSetAsPicture)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (Gallery197656.canShare)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery197656_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Asks the shared checker, with the "material" key, whether the parent screen is
		// reachable.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Set to 2 before the rationale dialog, so its OK button requests with the code that
	 * onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;

	/**
	 * Code 2 resumes the set-as action for selectedPosition only when the first result is granted;
	 * a denial, or an empty result from a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setPhotoAs(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

}
