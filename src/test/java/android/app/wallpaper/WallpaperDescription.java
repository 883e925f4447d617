package android.app.wallpaper;

/**
 * Host fix, tests only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
 * which the SDK 35 android-all jar lacks, so WallpaperManager can't load without it.
 */
public final class WallpaperDescription {
}
