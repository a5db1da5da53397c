package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its method
 * signatures, and the SDK 35 android-all jar lacks it, so WallpaperManager could not load in tests without it.
 * The shadow only touches it when a description is set, which the app never does.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {}
}
