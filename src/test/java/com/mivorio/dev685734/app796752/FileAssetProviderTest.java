/*
 * Opens an asset through the provider URI the way a receiving app would. The URI's path after the
 * authority names the asset, and the bytes, type, display name and size must all match that asset.
 * A missing asset fails to open with the app's unable_to_open_file message. A query for it still
 * returns a row with its name, but no size column.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** A share target reading the shared URI through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * The rest of the URI is the asset path, for example PHOTOS + "photo_1.jpg".
     */
    private static final String AUTHORITY = "content://com.mivorio.dev685734.app796752.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void sharedUriOpensTheAssetAndGivesItsNameSizeAndType() throws Exception {
        Uri photo = Uri.parse(AUTHORITY + TestSupport.PHOTOS + "photo_1.jpg");
        // Expected bytes come straight from the AssetManager, so the provider's output is compared
        // with the asset itself.
        byte[] expected = app.getAssets().open(TestSupport.PHOTOS + "photo_1.jpg").readAllBytes();
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(photo, "r")) {
            assertArrayEquals(expected, fd.createInputStream().readAllBytes());
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(photo, "image/*", null)) {
            assertArrayEquals(expected, fd.createInputStream().readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the file name alone, without the PHOTOS folder.
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void unknownAssetFailsWithUnableToOpenFileAndHasNoSize() {
        Uri missing = Uri.parse(AUTHORITY + TestSupport.PHOTOS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The expected message formats the URI into the string resource.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // A value of -1 means the SIZE column is absent, not that the size is zero.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
