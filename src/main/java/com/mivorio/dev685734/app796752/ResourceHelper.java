/*
 * Resolves the theme's colorPrimary, following references because of the true flag, and returns
 * the resolved value's data as the colour int.
 */
package com.mivorio.dev685734.app796752;

import android.content.Context;
import android.util.TypedValue;

final class ResourceHelper {

    private ResourceHelper() {
    }

    /** The theme's colorPrimary. */
    static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
