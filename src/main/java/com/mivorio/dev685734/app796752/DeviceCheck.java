/*
 * Checks through the system WallpaperManager whether a wallpaper can be set. It reaches the
 * manager through MivorioApplication.getInstance(), so the application's onCreate() must already
 * have run.
 */
package com.mivorio.dev685734.app796752;

import android.app.WallpaperManager;

final class DeviceCheck {

    private DeviceCheck() {
    }

    /** True when the device has no wallpaper or does not let this user set one. */
    static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
