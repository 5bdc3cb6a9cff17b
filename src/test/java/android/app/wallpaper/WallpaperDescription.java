package android.app.wallpaper;

/**
 * Host part the test supplies: Robolectric's WallpaperManager shadow names this class, which the
 * SDK 35 framework jar does not hold. Nothing of it is used.
 */
public final class WallpaperDescription {
}
