/*
 * Serves files packaged in the app's assets through the ContentProvider interface. Both asset-file
 * open methods turn the URI path, minus its leading slash, into an asset name and open it with the
 * AssetManager taken in onCreate. The query method reports the name, a MIME type and, when the
 * asset opens, its length. The provider reports every URI as JPEG. Insert, delete and update
 * change nothing, and openFile returns null.
 */
package com.mivorio.dev837006.app949978;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Formats the app's string resource with the URI as its argument, reading it through the
     * application singleton rather than the provider's context.
     */
    private static String createErrorMessage(Uri uri) {
        MivorioApplication application = MivorioApplication.getInstance();
        return application.getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate; every open and query reads through it.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetFileName = uri.getPath().substring(1);//get file name
        if (assetFileName == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        try {
            return assetManager.openFd(assetFileName);
        } catch (IOException ex) {
            // Any IOException, such as a missing asset or one stored compressed that openFd cannot
            // map, is rethrown as the FileNotFoundException that ContentProvider callers expect.
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // The MIME filter and options are ignored, so this does the same lookup as openAssetFile.
        String assetFileName = uri.getPath().substring(1); //get file name
        if (assetFileName == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        try {
            return assetManager.openFd(assetFileName);
        } catch (IOException ex) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetFileName = uri.getPath().substring(1); //get file name
        // Stays 0 when the asset cannot be opened, and 0 later means the SIZE column is left out.
        long size = 0;
        if (assetFileName != null) {
            try {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetFileName);
                if (assetFileDescriptor != null) {
                    size = assetFileDescriptor.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once.
                        assetFileDescriptor.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            } catch (IOException e) {
                // ignore
            }
        }

        // Example: a 2048-byte asset yields four columns including SIZE, while a missing or
        // zero-length asset yields three.
        String[] columns = size == 0 ?
                new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA,
                } :
                new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA,
                };
        MatrixCursor result = new MatrixCursor(columns);

        // Row values must line up with the chosen columns. DATA holds the last path segment, not a
        // file path. Projection, selection and sort order are not applied.
        result.addRow( size == 0 ?
                new Object[] {
                        uri.getLastPathSegment(),   // document name
                        "image/jpeg",
                        uri.getLastPathSegment(),
                } :
                new Object[] {
                        uri.getLastPathSegment(),   // document name
                        size,                       // document size
                        "image/jpeg",
                        uri.getLastPathSegment(),
                } );

        return result;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are unsupported: insert gives no URI, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Fixed for every URI, matching the type that query reports.
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        return 0;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Plain file opening is not served, so reads go through openAssetFile.
        return null;
    }
}
