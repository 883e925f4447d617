/*
 * Content provider that serves files from the app's assets for reading. The URI path, minus its
 * leading slash, is taken as the asset path. openAssetFile and openTypedAssetFile return
 * descriptors from AssetManager.openFd, and query reports a name, size, MIME type and data column
 * for one asset. Every asset is reported as image/jpeg, and insert, update and delete change
 * nothing.
 */
package com.mivorio.dev649829.app791304;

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
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // Set once here and read by every open and query call afterwards.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
      return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // Drops the leading slash, so "/images/a.jpg" becomes "images/a.jpg"; an empty path
        // becomes null and is reported as a missing file.
        final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            // IOException from openFd is rethrown as FileNotFoundException, the exception this
            // method declares.
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimetype, Bundle opts)
            throws FileNotFoundException {
        final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String order) {
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        // Stays 0 when the path is empty or the asset cannot be opened, and the failure is
        // silently ignored.
        long length = 0l;
        if (path != null) {
            try {
                final AssetFileDescriptor afd = assetManager.openFd(path);
                if (afd != null) {
                    length = afd.getLength();
                    // The descriptor is opened only to read the length and is closed at once.
                    afd.close();

                }
            } catch (IOException e) {
                // ignore
            }
        }

        // The SIZE column is left out whenever the length is 0, so an unreadable asset has no size
        // column at all.
        final String[] cols = length == 0l ?
                new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA } :
                new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA };

        final MatrixCursor cursor = new MatrixCursor(cols);
        if (length == 0l) {
            // The DATA column holds the last path segment, not a filesystem path.
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        // Writes are not supported: insert returns null, and update and delete report zero rows.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        return 0;
    }
}
