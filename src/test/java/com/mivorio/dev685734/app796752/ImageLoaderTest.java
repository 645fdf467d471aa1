/*
 * Tests ImageLoader on a fresh Glide. A load is started with an ImageLoadTask for a view whose tag
 * holds the wanted path. When the decoded bitmap comes back on the main looper, it is set only if
 * the tag still matches; the tag is then cleared and the drawable held, so a later load returns it
 * at once. TextureLimits is static, so a test sets its caps and they are reset after each test.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ImageLoader on the Glide that it starts, configured by the manifest's GlideConfiguration. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so each test gets its own view.
     */
    private final ImageView view = new ImageView(app);
    private ImageLoader loader;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        loader = ImageLoader.getInstance(app);
    }

    @After
    public void clearLimits() {
        // Put back to 0 so no later test inherits the 32 by 24 cap.
        TextureLimits.maxBitmapWidth = 0;
        TextureLimits.maxBitmapHeight = 0;
    }

    /**
     * Mirrors how a cell asks for a photo: tag set to the path first, then load. Its null return
     * means nothing is held for that path yet and the task will deliver it.
     */
    private String load(String file) throws Exception {
        String path = TestSupport.PHOTOS + file;
        view.setTag(path);
        assertNull(loader.load(path, new ImageLoadTask(view, path)));
        return path;
    }

    @Test
    public void loadsThePhotoInArgb8888IntoItsViewAndHoldsIt() throws Exception {
        String path = load("photo_1.jpg");
        TestSupport.loadImages();
        BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
        assertEquals(Bitmap.Config.ARGB_8888, shown.getBitmap().getConfig());
        assertEquals(64, shown.getBitmap().getWidth());
        assertNull(view.getTag());
        // Asked again with no task, the loader returns the very drawable shown, so it is held
        // after the first load.
        assertSame(shown, loader.load(path, null));
        assertSame(loader, ImageLoader.getInstance(app));
    }

    @Test
    public void recycledViewKeepsThePathItWasGivenLast() throws Exception {
        load("photo_1.jpg");
        // Stands for a recycled view rebound to another photo before photo_1 arrives. photo_1 must
        // not be shown in it, and the tag must stay the new path, since no load for photo_2 was
        // started.
        view.setTag(TestSupport.PHOTOS + "photo_2.jpg");
        TestSupport.loadImages();
        assertNull(view.getDrawable());
        assertEquals(TestSupport.PHOTOS + "photo_2.jpg", view.getTag());
    }

    @Test
    public void photosStayWithinTheRecordedTextureLimits() throws Exception {
        // Caps smaller than the decoded photo; the bitmap must fit both at once.
        TextureLimits.maxBitmapWidth = 32;
        TextureLimits.maxBitmapHeight = 24;
        load("photo_3.jpg");
        TestSupport.loadImages();
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(bitmap.getWidth() <= 32 && bitmap.getHeight() <= 24);
    }
}
