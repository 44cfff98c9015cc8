/*
 * Live wallpaper service that also holds the chart list and selected index, which the settings and
 * pager code share. On creation it measures the display, derives drag and text sizes from the
 * status bar height and the density, and saves the current system wallpaper as a PNG on external
 * storage. Each engine it creates receives this service.
 */
package com.torvavo.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torvavo.model.MusicBean;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class WallPaperService extends WallpaperService {
	static int selectedIndex;

	static String lastPath;

	static boolean running;

	public static boolean isRunning() {
		return running;
	}

	/**
	 * Iterators see a snapshot, so the list can be cleared here while other code is reading it.
	 */
	static CopyOnWriteArrayList<MusicBean> charts = new CopyOnWriteArrayList<MusicBean>();
	int anchorSize;
	int dragRange;
	int dragHorizontalBaseAnchor;

	int width;
	float density;

	int titleTextSize;
	
	int subTextSize;
	
	boolean portrait;

	int updateIntervalMinutes;

	/**
	 * dragRange is the height below the status bar. On a 720 x 1280 display with a 50 px status
	 * bar, that gives 1280 - 50 = 1230, and the display counts as portrait.
	 */
	final void setSize(int width, int height) {
		this.width = width;
		this.dragRange = (height - anchorSize);
		this.portrait = width < height;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(displayMetrics);

		anchorSize = Prefs.getStatusBarHeight(getApplicationContext());
		setSize(display.getWidth(), display.getHeight());		
		
		density = displayMetrics.density;

		// At density 2 the sizes come to 28 and 21 px, since the cast truncates 21.2.
		titleTextSize = (int)(14 * density);
		
		subTextSize = (int)(10.6f * density);
		
		if(portrait) {
			// The anchor is measured on the longer side, one and a half status bar heights from
			// its end; with the numbers above that gives 1280 - 50 - 25 = 1205.
			dragHorizontalBaseAnchor = display.getHeight() - anchorSize - (anchorSize/2);
		} else {
			dragHorizontalBaseAnchor = display.getWidth() - anchorSize - (anchorSize/2);
		}

		Logger.error(getClass(), "============================ dragHorizontalBaseAnchor : " + dragHorizontalBaseAnchor);
		try {
			WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
			Drawable drawable = wpm.getDrawable();
			// A wallpaper that is not a BitmapDrawable fails the cast and, like any failure here,
			// is only printed.
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			String dir = Environment.getExternalStorageDirectory() + getApplicationContext().getString(R.string.user_dir);
			new File(dir).mkdirs();
			OutputStream out = new FileOutputStream(dir + getString(R.string.user_wallpaper));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public Engine onCreateEngine() {
		return new AlbumArtEngine(this);
	}
	
	@Override
	public void onDestroy() {
		charts.clear();
		super.onDestroy();
	}
}
