/*
 * Loads images into ImageView widgets in the background. displayImage serves a cached bitmap at
 * once. Otherwise it queues an ImageRequest on the shared stack, starts the single
 * ImageLoaderThread on first need and shows the placeholder meanwhile. The thread pops requests
 * newest first, downloads them with downloadBitmap, caches the result and posts it back to the
 * view. The cache is a static HashMap keyed by URL and shared by all instances.
 */
package com.torvavo.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.torvavo.m.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class ImageLoader {
    static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    RequestStack requestQueue;
    ImageLoaderThread loaderThread;
    /**
     * Drawable shown while a load is pending, and by ImageSetterRunnable when a download yields
     * null.
     */
    int placeholderResId;

    public ImageLoader(int defaultId){
        requestQueue = new RequestStack();
        loaderThread = new ImageLoaderThread(this);
        loaderThread.setPriority(Thread.MIN_PRIORITY);
        placeholderResId = defaultId;
    }

    /**
     * Returns null when connecting or reading throws an IOException or decoding runs out of
     * memory; other throwables reach the caller.
     */
    static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
                URL aURL = new URL(url);
                URLConnection conn = aURL.openConnection();
                conn.connect();
                InputStream stream = conn.getInputStream();
                BufferedInputStream bufferedStream = new BufferedInputStream(stream);
                bitmap = BitmapFactory.decodeStream(bufferedStream);
                bufferedStream.close();
                stream.close();
        } catch (IOException e) {
        } catch(OutOfMemoryError outofmemoryerror) {
        }
        return bitmap;
    }

    /**
     * Touches the view directly, so it belongs on the thread that owns the view.
     */
    public final void displayImage(String url, ImageView view) {
        try{
            if(cache.containsKey(url)){
                view.setImageBitmap(cache.get(url));
            }else{
                // drop pending requests for the same view
                RequestStack rs = requestQueue;
                int i = 0;
                // This scan holds the stack's lock, under which the loader thread pops.
                synchronized(rs.stack) {
                    while(i < rs.stack.size()) {
                        if(rs.stack.get(i).view == view) {
                            rs.stack.remove(i);
                            // Skips i++ because remove shifts the next element into index i.
                            continue;
                        }
                        i++;
                    }
                }
                ImageRequest imagerequest = new ImageRequest(url, view);
                synchronized(requestQueue.stack) {
                    requestQueue.stack.push(imagerequest);
                    // Wakes the loader thread if it is waiting on an empty stack.
                    requestQueue.stack.notifyAll();
                }
                // A Thread can be started only once, and its state is NEW only before that, so
                // this starts it on the first cache miss alone.
                if(loaderThread.getState() == Thread.State.NEW) {
                    loaderThread.start();
                }
                view.setImageResource(placeholderResId);
            }
        }catch(Throwable t){
            Logger.errorWithThrowable(ImageLoader.class, "", t);
        }
    }
}
