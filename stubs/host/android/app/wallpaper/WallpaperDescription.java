// Part of the stand-in wallpaper host: Robolectric's WallpaperManager shadow names this class of
// Android 16 in its methods, and the Android 15 framework jar lacks it, so WallpaperManager could
// not load under Robolectric. This empty class only lets that shadow load; nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
