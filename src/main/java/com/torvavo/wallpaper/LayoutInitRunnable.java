/*
 * Finishes Main's layout setup. It takes the status bar height from the top of the visible display
 * frame and stores it under StatusBarHeight. main.statusBarHeight then comes from
 * Prefs.getStatusBarHeight and is used with the display size and density to set Main's size
 * fields. The pager is then built and restored to the position saved under ViewPagerPosition,
 * which defaults to 0.
 */
package com.torvavo.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;

final class LayoutInitRunnable implements Runnable {
    final Main main;

    LayoutInitRunnable(Main main) {
        super();
        this.main = main;
    }


    public final void run() {
        Rect rect = new Rect();
        main.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        SharedPreferences.Editor e = main.getApplicationContext().getSharedPreferences("StatusBarHeight", Context.MODE_PRIVATE).edit();
        e.putInt("StatusBarHeight", statusBarHeight);
        e.commit();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Display display = ((WindowManager)main.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displaymetrics);
        main.statusBarHeight = Prefs.getStatusBarHeight(main.getApplicationContext());
        Logger.info(Main.class, "ri----------statusBarHeight : " + main.statusBarHeight);
        main.displayWidth = display.getWidth();
        // Space left below the status bar, for example a height of 800 and a status bar of 25 give
        // 775.
        main.contentHeight = display.getHeight() - main.statusBarHeight;
        main.density = displaymetrics.density;
        main.setupPager();
        int i = main.getApplicationContext().getSharedPreferences("ViewPagerPosition", Context.MODE_PRIVATE).getInt("ViewPagerPosition", 0);
        main.pager.setCurrentItem(i);
        // Called with the restored position so the tab buttons match the page shown.
        main.updateTabButtons(i);
    }
}
