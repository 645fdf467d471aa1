/*
 * Robolectric tests of the photo grid activity. Each test gets a freshly set-up Gallery151087
 * after Glide is reset, and reads its RecyclerView. The tests check cell size, spacing and loaded
 * thumbnails, that a tap starts the viewer once with the cell's index, and that the long-press
 * share item builds a share chooser. They also check that destroying the activity leaves the
 * recycler without an adapter.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The photo grid on a 1080x1920 screen: three 360 px columns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GridTest {

    /**
     * Kept so the destroy test can drive this same activity through pause, stop and destroy after
     * setUp.
     */
    private ActivityController<Gallery151087> controller;
    private Gallery151087 grid;
    private RecyclerView recycler;

    @Before
    public void openGrid() throws Exception {
        // Glide is reset before the activity starts, because setup already asks for thumbnails.
        TestSupport.resetGlide();
        controller = Robolectric.buildActivity(Gallery151087.class).setup();
        grid = controller.get();
        recycler = grid.findViewById(R.id.recycler);
    }

    @Test
    public void gridShowsOneSquareSpacedThumbnailPerIndexEntry() throws Exception {
        // Thumbnails decode off the main thread, so they are pumped in before the drawables are
        // checked.
        TestSupport.loadImages();
        // At xxhdpi (density 3) the 360dp width is 1080 px, which three columns split into 360 px
        // cells, the width and height checked below.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(grid.getResources().getStringArray(R.array.Gallery151087_photo_index_files).length,
                recycler.getAdapter().getItemCount());
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(360, thumbnail.getLayoutParams().width);
            assertEquals(360, thumbnail.getLayoutParams().height);
            assertNotNull(thumbnail.getDrawable());
            // A null tag shows the load reached the view, since the loader clears the tag it was
            // given once it sets the bitmap (see ImageLoaderTest).
            assertNull(thumbnail.getTag());
        }
        Rect offsets = new Rect();
        // The decoration is asked for offsets directly; 6 px on every side leaves 12 px between
        // neighbouring cells.
        recycler.getItemDecorationAt(0).getItemOffsets(offsets, recycler.getChildAt(0), recycler, null);
        assertEquals(new Rect(6, 6, 6, 6), offsets);
    }

    @Test
    public void tapOnACellOpensTheViewerAtThatPhotoOnce() {
        // The second cell is index 1, which must come back as the viewer's index_position.
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery151087_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        // A second started activity here would mean one tap opened the viewer twice.
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void longPressShareStartsAChooserForThePhotosProviderUri() {
        // Group 3 is the share item of a cell's long-press menu, and cell 1 maps to photo_2.jpg.
        assertTrue(grid.onContextItemSelected(TestSupport.contextItem(recycler.getChildAt(1), 3)));
        TestSupport.assertSharesPhoto(shadowOf(grid).getNextStartedActivity(), "photo_2.jpg");
    }

    @Test
    public void destroyedGridsRecyclerHoldsNoAdapter() {
        controller.pause().stop().destroy();
        // The recycler fetched in setUp still points at the destroyed activity's view, so this
        // shows the adapter was let go on destroy.
        assertNull(recycler.getAdapter());
    }
}
