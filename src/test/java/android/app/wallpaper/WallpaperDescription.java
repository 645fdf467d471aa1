package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in its methods; SDK 35 lacks it,
 * so this empty stand-in lets the shadow load on SDK 35.
 */
public final class WallpaperDescription {
}
