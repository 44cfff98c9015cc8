/*
 * Pairs a URL with the ImageView that should show it.
 */
package com.torvavo.wallpaper;

import android.widget.ImageView;

final class ImageRequest {
	String url;
	ImageView view;

	ImageRequest(String url, ImageView view) {
		super();
		this.url = url;
		this.view = view;
	}
}
