/*
 * Serves packaged assets through a content provider, using the URI path without its leading slash
 * as the asset name. onCreate caches the AssetManager shared by the open and query methods. Query
 * describes the asset in one row, every write operation changes nothing, and every file is typed
 * as JPEG.
 */
package com.mivorio.dev685734.app796752;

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

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides image file assets
 * 
 */
public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}
	
	private static String errorMessage(Uri uri) {
        // Builds the FileNotFoundException text from the app's string resource, filling in the
        // URI.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		// A path such as /photos/a.jpg becomes the asset name photos/a.jpg.
		String file = uri.getPath().substring(1);
		if (file == null) {
			throw new FileNotFoundException(errorMessage(uri));
		}
		try {
			return assetManager.openFd(file);
		} catch (IOException e) {
			// Any IOException from the asset manager, including a missing asset, becomes a
			// FileNotFoundException, the only checked exception this method declares.
			throw new FileNotFoundException(errorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		//TODO: see if there are real files
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
			Bundle opts) throws FileNotFoundException {
		//TODO: handle other types
		
		String file = uri.getPath().substring(1);
		if (file == null) {
			throw new FileNotFoundException(errorMessage(uri));
		}
		try {
			return assetManager.openFd(file);
		} catch (IOException e) {
			throw new FileNotFoundException(errorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String file = uri.getPath().substring(1);

		// determine the length of the file, if possible
		long assetLength = 0;
		try {
			if (file != null) {
				AssetFileDescriptor afd = assetManager.openFd(file);
				if (afd != null) {
					assetLength = afd.getLength();
					try {
						// The descriptor is opened only to read its length, so it is closed at
						// once; a failure to close leaves the result unchanged.
						afd.close();
					} catch (IOException e) {
					}
				}
			}
		}
		catch (IOException e) {
			// see if we can return a cursor based on the path
		}
		
		String[] columns;
		// SIZE is included only when a non-zero length was found; columns and values must keep the
		// same order.
		if (assetLength == 0) {
			columns = new String[] {
				OpenableColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA,
			};
		}
		else {
			columns = new String[] {
				OpenableColumns.DISPLAY_NAME,
				OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA,
			};
		}
		
		MatrixCursor mc = new MatrixCursor(columns);
		
		Object[] values;
		if (assetLength == 0) {
			// The display name and the data column both hold the last path segment, e.g. a.jpg for
			// /photos/a.jpg.
			values = new Object[] {
				uri.getLastPathSegment(),
				"image/jpeg",
				uri.getLastPathSegment(),
			};
		}
		else {
			values = new Object[] {
				uri.getLastPathSegment(),
				Long.valueOf(assetLength),
				"image/jpeg",
				uri.getLastPathSegment(),
			};
		}
		mc.addRow(values);
		
		return mc;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
