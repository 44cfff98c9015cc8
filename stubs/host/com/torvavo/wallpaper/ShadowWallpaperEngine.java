// Part of the stand-in wallpaper host: Robolectric has no wallpaper host, so an engine has no
// connection to ask whether it is a preview. This shadow answers as the host does for the
// wallpaper the user has set: not a preview.
package com.torvavo.wallpaper;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {

	@Implementation
	protected boolean isPreview() {
		return false;
	}
}
