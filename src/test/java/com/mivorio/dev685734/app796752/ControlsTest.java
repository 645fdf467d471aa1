/*
 * Robolectric tests of the custom layout controls on a 360x640 dp xxhdpi configuration. They cover
 * AspectRatioImageView sizing by ratio and by reference view, MaxTextureSizeLinearLayout recording
 * texture limits, and ColumnGridLayoutManager choosing spans from its width. The plain activity
 * built up front supplies a context and a window for the views.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The custom controls, on a 1080x1920 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ControlsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Measures the view holding a 200x100 drawable; returns its measured width and height. */
    private static int[] measure(AspectRatioImageView view, int widthSpec, int heightSpec) {
        // A 200x100 drawable has a 2:1 ratio; the expected sizes below follow from it.
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private AspectRatioImageView image(String flags) {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adjustDimensions, flags).build();
        return new AspectRatioImageView(activity, attrs);
    }

    @Test
    public void aspectRatioImageViewSizesThePhotoToItsAspectRatio() {
        // Inflates the real viewer page so the photo gets the attributes its layout gives it.
        ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.photo_viewer_page, null);
        AspectRatioImageView photo = page.findViewById(R.id.photo);
        int atMost400 = MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST);
        // With both sides capped at 400, the width takes 400 and the height follows the ratio:
        // 400/2 = 200.
        assertEquals(400, measure(photo, atMost400, atMost400)[0]);
        assertEquals(200, measure(photo, atMost400, atMost400)[1]);

        int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        int atMost1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        // A width fixed at 300 gives a height of 300/2 = 150. A height fixed at 300 gives a width
        // of 300*2 = 600.
        assertEquals(150, measure(image("width"), exactly300, atMost1000)[1]);
        assertEquals(600, measure(image("height"), atMost1000, exactly300)[0]);
    }

    @Test
    public void aspectRatioImageViewIsBoundedByItsReferenceView() {
        // widthRatio 0.5 of the 1000 px reference gives a width of 500 and a height of 500/2 =
        // 250, both inside the 800 cap.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjustDimensions, "width|height")
                .addAttribute(R.attr.referenceView, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build();
        AspectRatioImageView image = new AspectRatioImageView(activity, attrs);
        FrameLayout reference = new FrameLayout(activity);
        reference.setId(R.id.pager);
        reference.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        reference.addView(image);
        int atMost800 = MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST);
        int[] size = measure(image, atMost800, atMost800);
        assertEquals(500, size[0]);
        assertEquals(250, size[1]);
    }

    @Test
    public void maxTextureSizeLayoutRecordsLimitsOnlyOnAFirstHardwareDraw() {
        Activity grid = Robolectric.buildActivity(Gallery151087.class).setup().get();
        // The grid's root view is a MaxTextureSizeLinearLayout, so the real screen records limits
        // too.
        assertTrue(((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0) instanceof MaxTextureSizeLinearLayout);
        Canvas hardware = new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 2048;
            }
        };
        // The fields are static and the grid above may already have drawn, so they are zeroed
        // first.
        TextureLimits.maxBitmapWidth = 0;
        TextureLimits.maxBitmapHeight = 0;

        MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(activity, null);
        // A software canvas records nothing, and willNotDraw still ends true.
        software.onDraw(new Canvas());
        assertEquals(0, TextureLimits.maxBitmapWidth);
        assertTrue(software.willNotDraw());

        MaxTextureSizeLinearLayout accelerated = new MaxTextureSizeLinearLayout(activity, null);
        accelerated.onDraw(hardware);
        assertEquals(4096, TextureLimits.maxBitmapWidth);
        assertEquals(2048, TextureLimits.maxBitmapHeight);
        assertTrue(accelerated.willNotDraw());
        // Reset so the 4096x2048 limits don't cap image loads in later tests.
        TextureLimits.maxBitmapWidth = 0;
        TextureLimits.maxBitmapHeight = 0;
    }

    @Test
    public void columnGridLayoutManagerPicksItsSpanCountFromTheRecyclerWidthOnceLaidOut() {
        // Two recyclers, 1080 px and 1920 px wide, share one vertical column. Each manager starts
        // at 3 spans.
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        ColumnGridLayoutManager narrow = new ColumnGridLayoutManager(activity, 3);
        ColumnGridLayoutManager wide = new ColumnGridLayoutManager(activity, 3);
        for (ColumnGridLayoutManager manager : new ColumnGridLayoutManager[]{narrow, wide}) {
            RecyclerView recycler = new RecyclerView(activity);
            recycler.setLayoutManager(manager);
            column.addView(recycler, new LinearLayout.LayoutParams(manager == narrow ? 1080 : 1920, 100));
        }
        activity.setContentView(column);
        // No layout has happened before the looper runs, so the wide manager still has its
        // starting 3.
        assertEquals(3, wide.getSpanCount());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, narrow.getSpanCount());
        // After layout, 1080 px keeps 3 spans and 1920 px gives 5.
        assertEquals(5, wide.getSpanCount());

        RecyclerView narrower = new RecyclerView(activity);
        ((RecyclerView) column.getChildAt(1)).setLayoutManager(null);
        narrower.setLayoutManager(wide);
        column.addView(narrower, new LinearLayout.LayoutParams(1080, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, wide.getSpanCount());
    }
}
