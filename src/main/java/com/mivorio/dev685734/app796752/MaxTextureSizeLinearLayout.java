/*
 * LinearLayout that, on its first draw, copies the canvas's maximum bitmap width and height into
 * the static TextureLimits fields when the canvas is hardware accelerated on API 14 or later.
 */
package com.mivorio.dev685734.app796752;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; clearing this flag makes the single measuring draw
        // happen.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Records the maximum bitmap size once, then stops receiving draw calls.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && canvas.isHardwareAccelerated())) {

            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }

        // Runs after the first draw whether or not the canvas was accelerated, so a software
        // canvas leaves TextureLimits unchanged.
        MaxTextureSizeLinearLayout.this.setWillNotDraw(true);
    }
}
