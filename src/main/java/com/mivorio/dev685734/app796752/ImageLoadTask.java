/*
 * Links a pending photo load to the view and asset path it was started for. The view's tag holds
 * the path it still wants.
 */
package com.mivorio.dev685734.app796752;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded photo into its view, unless the view has since been given another path (grid
 * views are recycled).
 */
public class ImageLoadTask {

    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag makes any later callback for this path fail the equals check, so
            // the image is set only once.
            view.setTag(null);
        }
    }
}
