/*
 * Display helpers for photo grids: a resource flag for adaptive columns, and the screen's shorter
 * side.
 */
package com.mivorio.dev685734.app796752;

import android.content.Context;
import android.util.DisplayMetrics;

final class DisplayUtils {

    private DisplayUtils() {
    }

    static boolean usesAdaptiveColumns(Context context) {
        // Read from resources, so the value can differ by configuration qualifier.
        return context.getResources().getBoolean(R.bool.uses_adaptive_columns);
    }

    /** The display's shorter side in px, the width that a grid spreads its columns over. */
    static int getTargetGridWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080x1920 gives 1080 in either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
