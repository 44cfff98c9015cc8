/*
 * Reads and writes small app settings, each kept in its own SharedPreferences file with a key of
 * the same name. Getters return the stored value or a default. Only saveAlbumArt and saveMyArtist
 * write, and they use commit, which writes synchronously.
 */
package com.torvavo.m.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torvavo.wallpaper.R;
import com.torvavo.m.util.Utils;

public final class Prefs {
    /**
     * Estimates the height from screen density: DENSITY_HIGH gives 38, and densities not listed
     * keep 25. A value stored under StatusBarHeight overrides the estimate.
     */
    public static int getStatusBarHeight(Context context) {
        int i = 25;
        SharedPreferences sharedPref = context.getSharedPreferences("StatusBarHeight", Context.MODE_PRIVATE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        d.getMetrics(metrics);
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                i = 25;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                i = 38;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                i = 50;
                break;
            case DisplayMetrics.DENSITY_LOW:
                i = 19;
                break;
        }
        return sharedPref.getInt("StatusBarHeight", i);
    }

    public static void saveAlbumArt(Context context, String albumArt) {
        SharedPreferences.Editor ed = context.getSharedPreferences("SavedAlbumArt", Context.MODE_PRIVATE).edit();
        ed.putString("SavedAlbumArt", albumArt);
        // commit returns whether the write succeeded, and that result is ignored here.
        ed.commit();
    }

    public static String getMyArtist(Context context) {
        // Returns null until saveMyArtist has stored a value.
        return context.getSharedPreferences("MyArtist", Context.MODE_PRIVATE).getString("MyArtist", null);
    }

    public static void saveMyArtist(Context context, String myArtist) {
        SharedPreferences.Editor ed = context.getSharedPreferences("MyArtist", Context.MODE_PRIVATE).edit();
        ed.putString("MyArtist", myArtist);
        ed.commit();
    }

    public static String getChartIndex(Context context) {
        return context.getSharedPreferences("ChartIndex", Context.MODE_PRIVATE).getString("ChartIndex", "1000");
    }

    public static String getChartIconName(Context context) {
        return context.getSharedPreferences("ChartIconName", Context.MODE_PRIVATE).getString("ChartIconName", "ci_daum");
    }

    public static int getChartUpdateInterval(Context context) {
        return context.getSharedPreferences("ChartUpdateInterval", Context.MODE_PRIVATE).getInt("ChartUpdateInterval", 1);
    }

    public static String getChartUpdateIntervalName(Context context) {
        // The default comes from string resources, so it follows the device locale.
        return context.getSharedPreferences("ChartUpdateIntervalName", Context.MODE_PRIVATE).getString("ChartUpdateIntervalName", context.getString(R.string.settings_chartupdate_interval_1));
    }

    public static int getChartVersion(Context context) {
        return context.getSharedPreferences("ChartVersion", Context.MODE_PRIVATE).getInt("ChartVersion", 0);
    }

    public static int getNoticeVersion(Context context) {
        return context.getSharedPreferences("NoticeVersion", Context.MODE_PRIVATE).getInt("NoticeVersion", 0);
    }

    public static int getAppVersionCode(Context context) {
        // With nothing stored, this returns the installed version code, or 0 if Utils cannot look
        // it up.
        return context.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).getInt("AppVersionCode", Utils.getAppVersionCode(context));
    }
}
