/*
 * Answers wallpaper questions by asking the PackageManager whether any activity takes a given
 * intent, and starts or reports on the system wallpaper screen. isSystemPickerMissing() is the
 * negation of hasFallbackHandler(), and isUnsupported() defers to DeviceCheck.
 */
package com.mivorio.dev685734.app796752;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * What the device offers for setting a wallpaper.
 */
final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** An app takes ACTION_ATTACH_DATA for images. */
    static boolean supportsAttachData() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    static boolean isUnsupported() {
        return DeviceCheck.isWallpaperUnsupported();
    }

    /** An activity takes ACTION_SET_WALLPAPER. */
    static boolean hasFallbackHandler() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static boolean isSystemPickerMissing() {
        return !hasFallbackHandler();
    }

    static void startFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void handleMissingPicker(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }

    private static boolean isHandled(Intent intent) {
        // Any matching activity counts. The lookup goes through getInstance(), so
        // MivorioApplication must already be created.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
