/*
 * Consumes ImageLoader's request stack until interrupted. It waits while the stack is empty, pops
 * the newest request, downloads and caches the bitmap, and posts an ImageSetterRunnable only if
 * the view's tag still equals the request URL.
 */
package com.torvavo.wallpaper;

import android.graphics.Bitmap;

import com.torvavo.m.util.Logger;

final class ImageLoaderThread extends Thread {

	ImageLoaderThread(ImageLoader imageloader) {
		super();
		imageLoader = imageloader;
	}

	final ImageLoader imageLoader;

	public final void run() {
		try {
			do {
				// The size check happens under the lock, so a push cannot slip in between the check
				// and the wait.
				synchronized (imageLoader.requestQueue.stack) {
					if (imageLoader.requestQueue.stack.size() == 0) {
						imageLoader.requestQueue.stack.wait();
					}
				}
				// wait can return with nothing pushed (a spurious wakeup), so the size is checked
				// again before popping.
				if (imageLoader.requestQueue.stack.size() != 0) {
					ImageRequest imagerequest;
					synchronized (imageLoader.requestQueue.stack) {
						imagerequest = imageLoader.requestQueue.stack.pop();
					}
					Bitmap bitmap = ImageLoader.downloadBitmap(imagerequest.url);
					ImageLoader.cache.put(imagerequest.url, bitmap);
					Object tag = imagerequest.view.getTag();
					// Skips views now tagged with another URL; a view with no tag never receives
					// the result, though the bitmap is still cached.
					if (tag != null && ((String) tag).equals(imagerequest.url))
						try {
							imagerequest.view
									.post(new ImageSetterRunnable(this, bitmap,
											imagerequest));
						} catch (Exception e) {
							Logger.errorWithThrowable(ImageLoader.class, "",
									e);
						}
				}
			} while (!Thread.interrupted());
		} catch (InterruptedException interruptedexception) {
		}
	}
}
