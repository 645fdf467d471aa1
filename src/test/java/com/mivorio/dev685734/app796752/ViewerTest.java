/*
 * Robolectric tests of the photo viewer Gallery151087_Content, opened at index_position 1 on a
 * fresh Glide. Its pages are kept in pagerAdapter.fragmentCache, and the helpers look them up by
 * index and read their views. A page the pager has not built cannot be read. The tests cover the
 * shown photo's title, caption and swiping, the captions item across pages and recreation, up
 * navigation to the grid, and both ways to share.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The viewer, opened as a tap on the grid's second cell opens it. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Kept so the caption test can recreate the activity.
     */
    private ActivityController<Gallery151087_Content> controller;
    private Gallery151087_Content viewer;

    @Before
    public void openSecondPhoto() throws Exception {
        TestSupport.resetGlide();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery151087_Content.class)
                .putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery151087_Content.class, intent).setup();
        viewer = controller.get();
    }

    private View page(int index) {
        // The cache must hold an entry for the index, so only pages the pager has built can be
        // read.
        return viewer.pagerAdapter.fragmentCache.get(index).get().getView();
    }

    private String text(int index, int id) {
        return ((TextView) page(index).findViewById(id)).getText().toString();
    }

    private int captionVisibility(int index) {
        return page(index).findViewById(R.id.caption_area).getVisibility();
    }

    @Test
    public void opensAtTheTappedPhotoWithTitleAndCaptionAndSwipes() throws Exception {
        TestSupport.loadImages();
        // The intent's index 1 must be the page shown, not the first.
        assertEquals(1, viewer.pager.getCurrentItem());
        // Index 1 carries the second photo's title and caption.
        assertEquals("Green", text(1, R.id.title));
        assertEquals("A green photo", text(1, R.id.caption));
        assertNotNull(((ImageView) page(1).findViewById(R.id.photo)).getDrawable());

        // Page 2 is already built as the neighbour of page 1; idling lets the pager settle on it
        // before its text is read.
        viewer.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", text(2, R.id.title));
        assertEquals("A blue photo", text(2, R.id.caption));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndKeepTheirStateOnRecreation() {
        // clickMenuItem gives true only when the activity handled the item.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // With page 1 current, pages 0 to 2 are all live, so all three must hide their captions,
        // not just the shown one.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captionVisibility(i));
        }

        // Recreation destroys and rebuilds the activity, so the field is pointed at the new
        // instance; the hidden state has to survive the rebuild.
        viewer = controller.recreate().get();
        // Lets the pager rebuild its pages before their views are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captionVisibility(i));
        }

        // A second toggle must show captions again on every page, so the restored state is the one
        // the next toggle flips.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, captionVisibility(i));
        }
    }

    @Test
    public void upReturnsToTheGridWhichHasNoUp() {
        // Masks out DISPLAY_HOME_AS_UP alone, so other display options do not matter.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // A grid built beside the viewer checks that the up arrow appears only on the viewer.
        Gallery151087 grid = Robolectric.buildActivity(Gallery151087.class).setup().get();
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery151087.class.getName(), started.getComponent().getClassName());
        // Clear-top, so a grid already under the viewer is brought back rather than stacked again.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareFromTheMenuAndFromALongPressOnThePhoto() {
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        TestSupport.assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "photo_2.jpg");

        View photo = page(1).findViewById(R.id.photo);
        // Group 3 is the share item here too, as on a grid cell; page 1 is photo_2.jpg.
        assertTrue(viewer.onContextItemSelected(TestSupport.contextItem(photo, 3)));
        TestSupport.assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "photo_2.jpg");
    }
}
