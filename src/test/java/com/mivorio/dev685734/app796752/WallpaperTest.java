/*
 * Robolectric tests of setting a photo as wallpaper from a grid cell's long-press menu (group 1)
 * and from the viewer's menu and photo long-press. With storage permission, the photo's asset is
 * copied byte for byte into a folder under the public Pictures directory, as wallpaper.jpg or,
 * once that name is taken, wallpaper1.jpg. The copy's media store row is found by path or
 * inserted, and a chooser for ACTION_ATTACH_DATA on that row is started. Without permission the
 * activities ask with request code 2 and go on from onRequestPermissionsResult. With no app for
 * the chooser they fall back to the system picker or to WallpaperManager, toasting the outcome.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The one permission the copy needs, also passed back as the permissions of
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the copies must land.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Modifikasi Honda PCX");

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        // The fake table is registered under the media store's authority, so the content
        // resolver's image calls reach it and each test's row ids start at 1.
        Robolectric.setupContentProvider(TestSupport.FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    private Gallery151087 grid() {
        return Robolectric.buildActivity(Gallery151087.class).setup().get();
    }

    private Gallery151087_Content viewer(int index) {
        Intent intent = new Intent(app, Gallery151087_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery151087_Content.class, intent).setup().get();
    }

    /**
     * Group 1 of a cell's long-press menu is set as wallpaper.
     */
    private static MenuItem cellItem(Gallery151087 grid, int cell) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        return TestSupport.contextItem(recycler.getChildAt(cell), 1);
    }

    private void assertCopied(String asset, String copy) throws Exception {
        // Compares the whole asset with the written copy.
        assertArrayEquals(app.getAssets().open(TestSupport.PHOTOS + asset).readAllBytes(),
                Files.readAllBytes(new File(folder, copy).toPath()));
    }

    private static void assertAttaches(Intent chooser, int row) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/" + row), attach.getData());
    }

    /**
     * Registers a made-up activity for the action, so the package manager resolves it and starting
     * it no longer fails once activities are checked.
     */
    private void addActivityFor(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.picker";
        info.activityInfo.name = "org.example.picker.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void gridLongPressCopiesThePhotoAndAttachesItsMediaStoreRow() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // A row for wallpaper.jpg is inserted before any copy exists, so it becomes row 1.
        ContentValues known = new ContentValues();
        known.put(MediaStore.Images.Media.DATA, new File(folder, "wallpaper.jpg").getAbsolutePath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known);
        Gallery151087 grid = grid();

        assertTrue(grid.onContextItemSelected(cellItem(grid, 0)));
        // The first copy takes the name wallpaper.jpg and finds that row by path instead of
        // inserting, hence row 1 below.
        assertCopied("photo_1.jpg", "wallpaper.jpg");
        assertAttaches(shadowOf(grid).getNextStartedActivity(), 1);

        // wallpaper.jpg now exists, so this copy is wallpaper1.jpg; its path is not in the table,
        // so it is inserted as row 2.
        grid.onContextItemSelected(cellItem(grid, 1));
        assertCopied("photo_2.jpg", "wallpaper1.jpg");
        assertAttaches(shadowOf(grid).getNextStartedActivity(), 2);
    }

    @Test
    public void viewerMenuAndLongPressSetTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Index 2 is photo_3.jpg. Here the table starts empty, so the first copy inserts row 1.
        Gallery151087_Content viewer = viewer(2);

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertCopied("photo_3.jpg", "wallpaper.jpg");
        assertAttaches(shadowOf(viewer).getNextStartedActivity(), 1);

        // The long-press is on the current page's photo view, the third page's.
        View photo = viewer.pagerAdapter.fragmentCache.get(2).get().getView().findViewById(R.id.photo);
        assertTrue(viewer.onContextItemSelected(TestSupport.contextItem(photo, 1)));
        assertCopied("photo_3.jpg", "wallpaper1.jpg");
        assertAttaches(shadowOf(viewer).getNextStartedActivity(), 2);
    }

    @Test
    public void gridAsksForStoragePermissionAndOnlyAGrantGoesOn() throws Exception {
        Gallery151087 grid = grid();
        // Without the permission, a long-press only asks, with request code 2.
        grid.onContextItemSelected(cellItem(grid, 0));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        // Once a rationale is to be shown, a long-press shows a dialog first and makes no new
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        grid.onContextItemSelected(cellItem(grid, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Still the request from the first long-press; a click on the negative button must leave
        // it the latest.
        ShadowActivity.PermissionsRequest first = shadowOf(grid).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, shadowOf(grid).getLastRequestedPermission());
        // A new long-press, and this time the positive button makes a fresh request, again with
        // code 2.
        grid.onContextItemSelected(cellItem(grid, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(grid).getLastRequestedPermission());
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        // A denial writes nothing.
        grid.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        // Granted first, so the permission state agrees with the GRANTED result passed next.
        shadowOf(app).grantPermissions(STORAGE);
        grid.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant goes on with the cell asked for, cell 0, so photo_1.jpg is written.
        assertCopied("photo_1.jpg", "wallpaper.jpg");
    }

    @Test
    public void viewerAsksForStoragePermissionAndAGrantGoesOn() throws Exception {
        Gallery151087_Content viewer = viewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Nothing is written before the answer comes.
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(STORAGE);
        viewer.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Index 1 is photo_2.jpg.
        assertCopied("photo_2.jpg", "wallpaper.jpg");
    }

    @Test
    public void gridWithNoChooserAppSetsTheWallpaperItselfOrReportsTheMissingPicker() {
        shadowOf(app).grantPermissions(STORAGE);
        // From here, starting an activity that nothing resolves throws, so the chooser is never
        // found and the fallback runs.
        shadowOf(app).checkActivities(true);
        Gallery151087 grid = grid();

        // With no picker either, the grid only shows the failure toast and leaves the system
        // wallpaper unset.
        grid.onContextItemSelected(cellItem(grid, 0));
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        addActivityFor(Intent.ACTION_SET_WALLPAPER);
        // With a picker registered, the grid sets the bitmap through WallpaperManager itself.
        grid.onContextItemSelected(cellItem(grid, 1));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts but two toasts in all, the failure one and one success, so only
        // the first broadcast is answered.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void viewerWithNoChooserAppOpensTheSystemPickerOrSetsTheWallpaperItself() {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        Gallery151087_Content viewer = viewer(0);

        // Unlike the grid, the viewer sets the wallpaper itself while no picker exists, and
        // reports success on the change broadcast.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        addActivityFor(Intent.ACTION_SET_WALLPAPER);
        // Once a picker resolves, the viewer starts ACTION_SET_WALLPAPER instead.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }
}
