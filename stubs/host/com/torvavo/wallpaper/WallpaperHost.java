// Stand-in for Android's wallpaper host, the system part that runs a live wallpaper: not the
// platform's own. Under Robolectric it starts the stand-in server over stubs/data (or the folder
// named by the system property "stubs.data"), points the stand-in stringGetter library and the
// JVM's HTTP proxy at it, mounts external storage, creates WallPaperService and its engine, and
// calls the engine as a host does, handing it a surface that draws into a screen-sized bitmap.
package com.torvavo.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.torvavo.m.db.MusicDb;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

public final class WallpaperHost implements SurfaceHolder {
	static StandInServer server;

	public final WallPaperService service;
	public final AlbumArtEngine engine;
	public final Bitmap frame;

	/** Starts the stand-in server once, and points the app's addresses at it. */
	public static StandInServer startServer() throws IOException {
		if (server == null) {
			server = new StandInServer(new File(System.getProperty("stubs.data", "stubs/data")));
		}
		System.setProperty("stringGetter.base", server.base());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	/** Binds the wallpaper as a host does when the user sets it, and shows it. */
	public WallpaperHost() throws IOException {
		startServer();
		// A host starts the wallpaper in a new process, whose static state is fresh.
		WallPaperService.charts.clear();
		WallPaperService.selectedIndex = 0;
		WallPaperService.lastPath = null;
		WallPaperService.running = false;
		Main.isForeground = false;
		Main.startedActivity = false;
		FullAlbumartView.visible = false;
		ReflectionHelpers.setStaticField(MusicDb.class, "opened", false);
		service = Robolectric.setupService(WallPaperService.class);
		engine = (AlbumArtEngine) service.onCreateEngine();
		int width = service.width;
		int height = service.dragRange + service.anchorSize;
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine.onCreate(this);
		engine.onSurfaceCreated(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	/** Makes this app's wallpaper the live wallpaper, as the user does in the system's picker. */
	public static void setLiveWallpaper() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		ReflectionHelpers.callInstanceMethod(WallpaperManager.getInstance(app), "setWallpaperComponent",
				ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(app, WallPaperService.class)));
	}

	/** Runs the main looper until the condition holds, for at most the given time. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
	}

	/** Waits until the chart is loaded, its art downloaded and the current song's art drawn. */
	public boolean waitForChart(long millis) throws InterruptedException {
		boolean loaded = waitFor(() -> WallPaperService.charts.size() > 0 && !engine.chartLoader.thread.isAlive()
				&& !engine.chartLoader.worker.isAlive() && engine.albumArt != null, millis);
		waitFor(() -> false, 700);
		return loaded;
	}

	public static void savePng(Bitmap bitmap, String path) throws IOException {
		new File(path).getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Draws the activity's window as the screen shows it. */
	public static Bitmap capture(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	public Canvas lockCanvas() {
		return new Canvas(frame);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	/**
	 * Posts nothing, unlike Android's holder, which shows the buffer only once posted; here
	 * drawing already lands in frame through the canvas that lockCanvas hands out.
	 */
	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, frame.getWidth(), frame.getHeight());
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	/**
	 * Ignored: frame keeps its size, unlike Android's holder, which resizes the surface.
	 */
	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Surface getSurface() {
		// Gives null, unlike Android's SurfaceHolder, which returns its Surface; drawing here
		// works only through lockCanvas.
		return null;
	}
}
