/*
 * Drains ChartLoader.pendingJobs in order on its own thread. Each job passes through
 * fetchAlbumArt, which checks network, storage, URL scheme and target path, and skips files
 * already on disk. It then calls downloadAlbumArt and scales and writes the result. The
 * sampleScale and socketRetries fields carry retry state between recursive calls, so calls must
 * not overlap. Jobs reported as not done go to savedJobs, and a job matching
 * WallPaperService.selectedIndex triggers a message on the host's artHandler. Once the queue is
 * empty, the thread writes a .nomedia marker, broadcasts a media-mounted intent and clears
 * WallPaperService.running.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Worker thread that drains the chart loader's pending image jobs, saves each album art as a PNG under the
 * external album directory, and requeues failed jobs into the saved list.
 */
final class AlbumArtDownloader extends Thread {
    /**
     * Sample-size state for downloadAlbumArt, held at 0.5 between downloads so the first doubling
     * gives inSampleSize 1.
     */
    float sampleScale;
    /** Socket failures retried for the current download; back to 0 once it ends. */
    int socketRetries;
    final ChartLoader chartLoader;

    AlbumArtDownloader(ChartLoader chartLoader) {
        super();
        sampleScale = 0.5F;
        this.chartLoader = chartLoader;
    }

    /**
     * Decodes the image at url and doubles sampleScale on every entry: 0.5 becomes 1 (no
     * subsampling), then 2, then 4. The call that would reach 8 returns null and resets the scale.
     * It also returns null when the decode yields nothing or when a throwable that is not retried
     * occurs.
     */
    private Bitmap downloadAlbumArt(String url) {
        Bitmap bitmap = null;
        sampleScale *= 2F;
        Logger.debug(getClass(), (new StringBuilder(
                "---------- downloadAlbumArt --------- url[")).append(url).append(
                "]  scale : ").append(sampleScale).toString());
        if (sampleScale <= 4F) {
            InputStream inputstream = null;
            BufferedInputStream bufferedinputstream = null;
            try {
                // Requests a collection and pauses 200 ms before every attempt, retries included,
                // so memory from a failed decode may be reclaimed first.
                System.gc();
                Thread.sleep(200);
                URLConnection connection = new URL(url).openConnection();
                connection.connect();
                inputstream = connection.getInputStream();
                bufferedinputstream = new BufferedInputStream(inputstream, 4096);
                // The cast is exact, because sampleScale only ever holds 0.5 times a power of two
                // and is 1, 2 or 4 inside this branch.
                int scale = (int) sampleScale;
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(bufferedinputstream, null, opt);
                // Reset only after a decode finishes without throwing, so the next job starts
                // again at inSampleSize 1.
                sampleScale = 0.5F;
            } catch (OutOfMemoryError outofmemoryerror) {
                // retry with the next larger sample size
                Logger.errorWithThrowable(getClass(), url + " : " + "e scale : " + sampleScale, outofmemoryerror);
                bitmap = downloadAlbumArt(url);
            } catch (Throwable throwable) {
                Logger.errorWithThrowable(getClass(), "url : " + url, throwable);
                // The post-increment lets a failure retry while the count is 0 or 1. The retry
                // restarts the scale at 0.5. Throwables of other types fall through with a null
                // bitmap.
                if (throwable instanceof SocketException && socketRetries++ < 2) {
                	// A socket failure is retried from full size again, twice at most.
                	sampleScale = 0.5F;
                	bitmap = downloadAlbumArt(url);
                } else if (throwable instanceof SocketTimeoutException && socketRetries++ < 2) {
                	sampleScale = 0.5F;
                	bitmap = downloadAlbumArt(url);
                }
                // Runs after any retry has returned, so the count is 0 again before control leaves
                // this call; nested retries reset it from the innermost level outward.
                socketRetries = 0;
            } finally {
                try {
                    if (bufferedinputstream != null)
                        bufferedinputstream.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
                try {
                    if (inputstream != null)
                        inputstream.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
            }
        } else {
            // Past a sample size of 4 the download is given up; resetting here lets the next job
            // start without subsampling.
            sampleScale = 0.5F;
        }
        return bitmap;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test. The
     * appended separator keeps a sibling such as "/sdcard/albums2/x" from matching the base
     * "/sdcard/albums". An IOException counts as outside.
     */
    private static boolean isWithinDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator))
                basePath = basePath + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true when the job needs no retry: saved, already on disk, not fetchable, or decoded
     * to null. Returns false, which makes run() move the job to savedJobs, when network or
     * external storage is unavailable or when scaling or writing throws.
     */
    private boolean fetchAlbumArt(ImageJob job) {
        boolean done = true;
        if(Utils.isNetworkConnected(chartLoader.host.wallpaperService.getApplicationContext()) && Utils.isExternalStorageMounted()) {
	        Logger.debug(getClass(), (new StringBuilder(
	                "---------- getAlbumArt ----------")).append("url : ").append(job.imageUrl).append("   imgname : ").append(job.imageName).append(
	                "--->>").append("".equals(job.imageUrl) || "".equals(job.imageName)).toString());
	        if (!job.imageUrl.startsWith("http://") || "".equals(job.imageName))
               return done;
            String albumDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(chartLoader.host.wallpaperService.getApplicationContext().getString(R.string.dir)).toString();
            // An imageName that resolves outside the album directory, for example one starting
            // with "../", is dropped as done rather than requeued.
            if (!isWithinDirectory(new File(albumDir), new File(albumDir + job.imageName)))
               return done;
            // An existing file with this name counts as already downloaded, so no network access
            // is made.
            if(!(new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append(chartLoader.host.wallpaperService.getApplicationContext().getString(R.string.dir)).append(job.imageName).toString())).exists()) {
    	        Bitmap bitmap = downloadAlbumArt(job.imageUrl);
    	        if (bitmap != null) {
    	            try {
    	                System.gc();
    	                Thread.sleep(200);
                        // Passes the service's width and dragRange to Utils.scaleBitmap, with
                        // another collection and pause on each side.
                        Bitmap scaled = Utils.scaleBitmap(bitmap, chartLoader.host.wallpaperService.width, chartLoader.host.wallpaperService.dragRange);
                        System.gc();
                        Thread.sleep(200);
    	                String imgname = job.imageName;
    	                String path = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(chartLoader.host.wallpaperService.getApplicationContext().getString(R.string.dir)).toString();
    	                // Creates the album directory if it is absent; FileOutputStream cannot
    	                // create missing parent directories.
    	                new File(path).mkdirs();
    	                OutputStream outputStream = new FileOutputStream((new StringBuilder(String.valueOf(path))).append(imgname).toString());
    	                // PNG is lossless, so the quality argument 100 does not change the output.
    	                scaled.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream);
    	                outputStream.close();
    	            } catch (Throwable throwable) {
                        Logger.errorWithThrowable(getClass(), "", throwable);
                        return false;
                    }
    	        }
            }
        } else {
            done = false;
        }
        return done;
    }

    /**
     * Takes jobs from index 0 until pendingJobs is empty at the check, so jobs added while the
     * loop runs are handled too.
     */
    public final void run() {
        do {
            if (chartLoader.pendingJobs.size() <= 0)
                break;
            Logger.error(getClass(), (new StringBuilder(
                    "djBeans.size() : ")).append(chartLoader.pendingJobs.size()).toString());
            ImageJob job = chartLoader.pendingJobs.remove(0);
            if (!fetchAlbumArt(job))
                chartLoader.savedJobs.add(job);
            // When the finished job belongs to the selected chart, artHandler gets an empty
            // message whose what is the job index, and the thread pauses 500 ms before the next
            // job.
            if (job.index == WallPaperService.selectedIndex) {
                chartLoader.host.artHandler.sendEmptyMessage(job.index);
                try {
                    Thread.sleep(500L);
                } catch (Exception exception) {
                }
            }
        } while (true);
        Logger.error(getClass(), (new StringBuilder(
                "fList.size() : ")).append(chartLoader.savedJobs.size()).toString());
        try {
	        // A .nomedia file makes the media scanner skip this folder's images, and the
	        // MEDIA_MOUNTED broadcast on the storage root asks for a rescan. Any exception in this
	        // step is ignored.
	        String path = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(chartLoader.host.wallpaperService.getApplicationContext().getString(R.string.dir)).append(
	        "/.nomedia").toString();
	        (new File(path)).createNewFile();
	        chartLoader.host.wallpaperService.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
	                    Uri.parse(new StringBuilder("file://").append(
	                            Environment.getExternalStorageDirectory()).toString())));
        } catch (Exception e) {}
        // Cleared whether or not the marker step threw.
        WallPaperService.running = false;
        return;
    }
}
