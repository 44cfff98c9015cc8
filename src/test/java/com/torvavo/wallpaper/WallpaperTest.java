package com.torvavo.wallpaper;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torvavo.model.MusicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	static WallpaperHost loaded() throws Exception {
		WallpaperHost host = new WallpaperHost();
		assertTrue("chart loaded", host.waitForChart(20000));
		return host;
	}

	static List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (MusicBean song : WallPaperService.charts) {
			titles.add(song.title);
		}
		return titles;
	}

	static File art(String name) {
		return new File(Environment.getExternalStorageDirectory()
				+ RuntimeEnvironment.getApplication().getString(R.string.dir) + name);
	}

	/** The frame's centre shows the stored art of the given song. */
	static void assertArtDrawn(WallpaperHost host, String name) {
		Bitmap art = BitmapFactory.decodeFile(art(name).getPath());
		assertEquals(Integer.toHexString(art.getPixel(art.getWidth() / 2, art.getHeight() / 2)),
				Integer.toHexString(host.frame.getPixel(host.frame.getWidth() / 2, host.frame.getHeight() / 2)));
	}

	/** Counts the pixels of the title bar's row that pass the test. */
	static int titleBarPixels(WallpaperHost host, IntPredicate color) {
		int count = 0;
		for (int y = host.service.anchorSize; y < host.service.anchorSize + host.service.titleTextSize; y++) {
			for (int x = 0; x < host.frame.getWidth(); x++) {
				count += color.test(host.frame.getPixel(x, y)) ? 1 : 0;
			}
		}
		return count;
	}

	static boolean grey(int c) {
		return Color.red(c) > 0x30 && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	/** A finger's path: down at the first point, moves through the middle ones, up at the last. */
	static void touch(WallpaperHost host, float... xy) {
		long t = SystemClock.uptimeMillis();
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			host.engine.onTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
		}
	}

	static void swipe(WallpaperHost host, boolean left) {
		float y = host.service.dragHorizontalBaseAnchor;
		if (left) {
			touch(host, 250, y, 220, y, 180, y, 140, y, 100, y);
		} else {
			touch(host, 100, y, 140, y, 180, y, 220, y, 250, y);
		}
	}

	static void send(Intent intent) throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		WallpaperHost.waitFor(() -> true, 0);
	}

	static Intent lastBroadcast(String action) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	@Test
	public void loadsTheChosenChartDownloadsItsArtAndDrawsTheCurrentSong() throws Exception {
		WallpaperHost host = loaded();

		assertEquals(Arrays.asList("Blue Night [Remix]", "Green Field", "Red Sky"), titles());
		assertEquals(1796000400000L, host.service.getSharedPreferences("ChartUpdateTime", 0).getLong("ChartUpdateTime", 0));
		for (MusicBean song : WallPaperService.charts) {
			assertTrue(song.imgName, art(song.imgName).isFile());
		}
		assertArtDrawn(host, "blue_night.png");
		// the title bar: the "up" state icon, and the rank and title in grey
		assertTrue(titleBarPixels(host, c -> c == 0xffff4444) > 50);
		assertTrue(titleBarPixels(host, WallpaperTest::grey) > 100);
	}

	@Test
	public void aChartTheServerDoesNotHoldLeavesTheAppIcon() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("ChartIndex", 0).edit().putString("ChartIndex", "9999").commit();
		WallpaperHost host = new WallpaperHost();
		assertTrue(WallpaperHost.waitFor(() -> !host.engine.storageHelper.thread.isAlive(), 20000));

		assertEquals(0, WallPaperService.charts.size());
		host.engine.drawFrame();
		assertEquals(0xffff8800, host.frame.getPixel(host.frame.getWidth() / 2, host.frame.getHeight() / 2));
	}
}
