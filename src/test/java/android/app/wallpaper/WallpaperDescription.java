// Stand-in for a class of Android 16 that SDK 35 lacks: Robolectric 4.18.1's shadow of
// WallpaperManager names it, and without it WallpaperManager cannot load on SDK 35.
package android.app.wallpaper;

/**
 * Has no members; its presence on the test classpath is all that counts.
 */
public final class WallpaperDescription {
}
