/*
 * Posted to the view with View.post, so it runs on the view's thread. It applies the downloaded
 * bitmap, or the loader's placeholder resource when the download returned null.
 */
package com.torvavo.wallpaper;

import android.graphics.Bitmap;

final class ImageSetterRunnable implements Runnable {

	ImageSetterRunnable(ImageLoaderThread imageloaderthread, Bitmap bitmap,
			ImageRequest imagerequest) {
		super();
		loaderThread = imageloaderthread;
		this.bitmap = bitmap;
		request = imagerequest;
	}

	final ImageLoaderThread loaderThread;
	private final Bitmap bitmap;
	private final ImageRequest request;

	public final void run() {
		if (bitmap != null) {
			request.view.setImageBitmap(bitmap);
		} else {
			request.view
					.setImageResource(loaderThread.imageLoader.placeholderResId);
		}
	}
}
