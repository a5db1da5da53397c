package android.app.wallpaper;

/**
 * Test-only placeholder for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. The SDK 35 jar run here lacks it, so WallpaperManager could not load in tests without it.
 */
public final class WallpaperDescription {
}
