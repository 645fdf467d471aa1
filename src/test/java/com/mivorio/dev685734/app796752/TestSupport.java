/*
 * Helpers the tests share. resetGlide clears Glide's process-wide instance by reflection, and
 * loadImages pumps the main looper while Glide decodes on its own threads. contextItem builds a
 * long-press menu and assertSharesPhoto checks a share chooser. FakeMediaStore plays the media
 * store's images table, so wallpaper copies get predictable row ids.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

final class TestSupport {

    /**
     * Folder of the photos inside the app's assets; the same relative path appears in the provider
     * URIs that share intents carry.
     */
    static final String PHOTOS = "Gallery151087/gallery_796752_685734_151087/";

    private TestSupport() {
    }

    /**
     * Glide is one per process, but Robolectric drops the main looper's messages after each test,
     * so a load left under way would never finish: each test starts with a new Glide.
     */
    static void resetGlide() throws ReflectiveOperationException {
        // Nulling the static instance makes the next Glide.get build a new one.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        // The retriever keeps an application-wide RequestManager made from the old Glide; left in
        // place, loads through the application context would still go to that instance.
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
    }

    /** Lets Glide decode on its threads and hand the photos back on the main looper. */
    static void loadImages() throws InterruptedException {
        // Always waits the full 50 rounds of 20 ms, about one second; a decode slower than that is
        // not seen by the assertions that follow.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            // Runs whatever Glide posted to the main looper since the last round, which is where
            // bitmaps reach their views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Builds the view's context menu as a long-press does and returns its item of that group. */
    static MenuItem contextItem(View view, int group) {
        // The platform's own menu builder, so the view's context menu code runs as on a real
        // long-press.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // No item of that group gives null, which callers pass on to onContextItemSelected as is.
        return null;
    }

    /**
     * Expects a chooser wrapping ACTION_SEND of image/jpeg whose stream is the asset provider's
     * URI for the photo; file photo_2.jpg gives the URI ending in PHOTOS followed by photo_2.jpg.
     */
    static void assertSharesPhoto(Intent chooser, String file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev685734.app796752.provider.FileAssetProvider/" + PHOTOS + file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The media store's images table: rows found by _data, inserted with the next id. */
    public static final class FakeMediaStore extends ContentProvider {
        /**
         * A row's id is its position in this list plus one, so the first insert is row 1.
         */
        private final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // Takes the path from the first selection argument and ignores the selection text and
            // projection; a path never inserted gives an empty cursor.
            if (paths.contains(args[0])) {
                // indexOf finds the first copy of a path, so inserting the same path twice still
                // answers with the first id.
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the list size after the add: the third insert returns the table URI with
            // /3 appended.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
