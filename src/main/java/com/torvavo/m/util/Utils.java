/*
 * Unrelated static helpers for bitmaps, storage and task checks, MediaStore track lookups, package
 * version, accounts, network state and vibration. They keep no state. The two bitmap methods are
 * synchronized on the class, so they never run at the same time.
 */
package com.torvavo.m.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.torvavo.wallpaper.Main;
import com.torvavo.wallpaper.R;

import java.util.List;

public class Utils {
    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Reads external storage root + R.string.dir + filename and decodes it as RGB_565, which uses
     * 2 bytes per pixel instead of 4. A failed decode throws NullPointerException rather than
     * returning null.
     */
    public synchronized static Bitmap loadAlbumArtFromSd(Context context, String filename) {
        Logger.debug(Utils.class, "---------- getAlbumArtFromSD ----------" + filename);
        BitmapFactory.Options bitmap_options = new BitmapFactory.Options();
        bitmap_options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(context.getString(R.string.dir)).append(filename).toString(), bitmap_options);
        if (bitmap != null) {
            return bitmap;
        }
        throw new NullPointerException();
    }

    /**
     * The result height is maxHeight except when the image is 20 percent larger and still fits
     * within maxHeight, in which case the original size is kept. Width follows the aspect ratio
     * and is not capped at maxWidth. For example, 100x200 with limits 300x220 enlarges to 120x240,
     * which is taller than 220, so the result is 220 high and (220/240)*120 = 110 wide.
     */
    public synchronized static Bitmap scaleBitmap(Bitmap bitmapSrc, int maxWidth, int maxHeight) {
        int resizeWidth;
        int resizeHeight;
        int imageWidth = bitmapSrc.getWidth();
        int imageHeight = bitmapSrc.getHeight();
        // Taken when at least one dimension already fits its limit.
        if (imageWidth <= maxWidth || imageHeight <= maxHeight) {
            if (imageHeight > maxHeight) {
                resizeHeight = maxHeight;
                resizeWidth = (int) ((float) maxHeight / imageHeight * imageWidth);
            } else {
                // Size enlarged by 20 percent
                int enlargedWidth = imageWidth + (int) (0.2d * imageWidth);
                int enlargedHeight = imageHeight + (int) (0.2d * imageHeight);
                // This branch and the next compute the same height-fitted size from the enlarged
                // dimensions.
                if (enlargedWidth > maxWidth && enlargedHeight > maxHeight) {
                    resizeHeight = maxHeight;
                    resizeWidth = (int) ((float) maxHeight / enlargedHeight * enlargedWidth);
                } else if (enlargedHeight > maxHeight) {
                    resizeHeight = maxHeight;
                    resizeWidth = (int) ((float) maxHeight / enlargedHeight * enlargedWidth);
                } else {
                    resizeHeight = imageHeight;
                    resizeWidth = imageWidth;
                }
            }
        } else if ((float) maxWidth / maxHeight > (float) imageWidth / imageHeight) {
            resizeHeight = maxHeight;
            resizeWidth = (int) ((float) maxHeight / imageHeight * imageWidth);
        } else {
            resizeHeight = maxHeight;
            resizeWidth = (int) ((float) maxHeight / imageHeight * imageWidth);
        }
        // filter=true smooths the scaled pixels.
        return Bitmap.createScaledBitmap(bitmapSrc, resizeWidth, resizeHeight, true);
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * A read-only mount also returns true, so true does not mean the storage is writable.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Compares each task's top activity, in ComponentName string form "ComponentInfo{pkg/cls}",
     * ignoring case. className must therefore match the form that ComponentName prints.
     */
    public static boolean isActivityRunning(Context c, String packageName, String className) {
        boolean isTrue = false;
        List<ActivityManager.RunningTaskInfo> appTask = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE);
        for (int index = 0; index < appTask.size(); index++) {
            if (appTask.get(index).topActivity.toString().equalsIgnoreCase("ComponentInfo{" + packageName + "/" + className + "}")) {
                isTrue = true;
                break;
            }
        }
        return isTrue;
    }

    /**
     * Scans every music row for an exact, case-insensitive artist and title match and returns its
     * content Uri with _id appended. It returns null when there is no match or on any exception,
     * such as a null albumArtist.
     */
    public static Uri findTrackUri(Context context, String albumArtist, String albumTitle) {
        try {
            String[] projection = new String[]{"*"};
            Cursor mediaCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0", null, null);
            if (mediaCursor != null) {
                while (mediaCursor.moveToNext()) {
                    String mediaId = mediaCursor.getString(mediaCursor.getColumnIndex("_id"));
                    String mediaAlbum = mediaCursor.getString(mediaCursor.getColumnIndex("album"));
                    String mediaArtist = mediaCursor.getString(mediaCursor.getColumnIndex("artist"));
                    String mediaTitle = mediaCursor.getString(mediaCursor.getColumnIndex("title"));
                    // A null artist or title in a row makes equalsIgnoreCase false, so that row is
                    // skipped.
                    if (albumArtist.equalsIgnoreCase(mediaArtist) && albumTitle.equalsIgnoreCase(mediaTitle)) {
                        mediaCursor.close();
                        return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId);
                    }
                }
                mediaCursor.close();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(Utils.class, "", e);
        }
        return null;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "1.0";
        try {
            // Looks up the package named after Main's Java package. Any failure returns "1.0".
            return context.getPackageManager().getPackageInfo(Main.class.getPackage().getName(), 0).versionName;
        } catch (Exception e) {
            return versionName;
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(Main.class.getPackage().getName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String findTrackPath(Context context, String albumArtist, String albumTitle) {
        try {
            // The title is placed inside a quoted LIKE literal, so an apostrophe would end the
            // literal early. "Don't" becomes "Dont".
            albumTitle = albumTitle.replace("'", "");
            String[] mediaProjection = new String[]{"*"};
            Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Matches the artist, ignoring case, and any title containing the text, and returns the
            // first row's file path.
            Cursor mediaCursor = context.getContentResolver().query(mediaUri, mediaProjection, "is_music != 0 AND artist = ? COLLATE NOCASE AND title LIKE '%" + albumTitle + "%'", new String[]{albumArtist}, null);
            if (mediaCursor != null) {
                // With no matching row it returns null after closing the cursor.
                if (!mediaCursor.moveToFirst()) {
                    mediaCursor.close();
                    return null;
                }
                String data = mediaCursor.getString(mediaCursor.getColumnIndex("_data"));
                mediaCursor.close();
                Logger.error(Utils.class, "data : " + data);
                return data;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(Utils.class, "", e);
        }
        return null;
    }

    /**
     * Returns the name of the first account AccountManager lists, or null when there are none or
     * the call throws.
     */
    public static String getAccountName(Context context) {
        String accountName = null;
        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            if (accounts != null && accounts.length > 0) {
                accountName = accounts[0].name;
            }
        } catch (Exception e) {
        }
        return accountName;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device lacking Wi-Fi or mobile data gets null for it.
        NetworkInfo wifiNI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNI = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only Wi-Fi and mobile are checked, so a connection over any other network type reports
        // false.
        if ((wifiNI != null && wifiNI.isConnected()) || (mobileNI != null && mobileNI.isConnected())) {
            return true;
        }
        return false;
    }

    /**
     * Vibrates for 20 milliseconds.
     */
    public static void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
    }
}
