/*
 * Robolectric tests that drive the live wallpaper through WallpaperHost: each test waits for a
 * chart load, then feeds touches, visibility changes, offsets, broadcasts and time ticks to the
 * engine. Each one checks the static WallPaperService.charts and selectedIndex, pixels of
 * host.frame, art files on external storage, shared preferences, and the intents and notifications
 * the shadowed application recorded. The helpers turn coordinate pairs into one finger's
 * MotionEvents, sample the centre pixel and the title-bar rows, and search recorded broadcasts
 * from the newest. Main.isForeground and Main.startedActivity are static flags, so a test that
 * depends on them sets them itself before acting.
 */
package com.torvavo.wallpaper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavo.model.MusicBean;
import com.torvavo.m.db.MusicDb;
import com.torvavo.m.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Fails the test unless the chart arrives within 20 seconds. Every test that starts here can
	 * rely on the three-song chart checked in the first test.
	 */
	static WallpaperHost loaded() throws Exception {
		WallpaperHost host = new WallpaperHost();
		assertTrue("chart loaded", host.waitForChart(20000));
		return host;
	}

	/**
	 * Keeps the chart's order, so comparing with a list also checks the order of the songs.
	 */
	static List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (MusicBean song : WallPaperService.charts) {
			titles.add(song.title);
		}
		return titles;
	}

	/**
	 * The path is joined as plain strings, with no separator added, so the dir resource itself has
	 * to supply the slashes around the folder name.
	 */
	static File art(String name) {
		return new File(Environment.getExternalStorageDirectory()
				+ RuntimeEnvironment.getApplication().getString(R.string.dir) + name);
	}

	/** The frame's centre shows the stored art of the given song. */
	static void assertArtDrawn(WallpaperHost host, String name) {
		// Only the centre pixel is compared. Both sides are turned into hex strings so that a
		// failure shows two readable colours.
		Bitmap art = BitmapFactory.decodeFile(art(name).getPath());
		assertEquals(Integer.toHexString(art.getPixel(art.getWidth() / 2, art.getHeight() / 2)),
				Integer.toHexString(host.frame.getPixel(host.frame.getWidth() / 2, host.frame.getHeight() / 2)));
	}

	/** Counts the pixels of the title bar's row that pass the test. */
	static int titleBarPixels(WallpaperHost host, IntPredicate color) {
		// Scans titleTextSize rows starting at row anchorSize, across the full width. For example,
		// anchorSize 40 and titleTextSize 20 count rows 40 to 59. Counting, not locating, lets the
		// checks pass whatever the exact layout.
		int count = 0;
		for (int y = host.service.anchorSize; y < host.service.anchorSize + host.service.titleTextSize; y++) {
			for (int x = 0; x < host.frame.getWidth(); x++) {
				count += color.test(host.frame.getPixel(x, y)) ? 1 : 0;
			}
		}
		return count;
	}

	static boolean grey(int c) {
		// Equal channels with red above 0x30, so black and near-black pixels are not counted as
		// the grey text.
		return Color.red(c) > 0x30 && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	/** A finger's path: down at the first point, moves through the middle ones, up at the last. */
	static void touch(WallpaperHost host, float... xy) {
		// Every event uses the same time as both down time and event time.
		long t = SystemClock.uptimeMillis();
		// last is the index of the final x. With four values, i is 0 (DOWN) and then 2 (UP).
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			// DOWN is tested first, so a single point (two values) sends only a DOWN and never an
			// UP. An odd extra value is never read.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			host.engine.onTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
		}
	}

	static void swipe(WallpaperHost host, boolean left) {
		// Both directions cover 150 pixels on the same row in steps of 30 and 40. Going left (x
		// falling) moves to the next song, and going right moves to the previous one.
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

	/**
	 * Robolectric removes the intent it returns, so a second call gives the next started activity
	 * or null. This is why assertNull(started()) proves that nothing else was started.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The recorded list keeps growing through a test unless it is cleared. Searching from the end
	 * finds the newest match, and null means none was sent.
	 */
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
		// A .nomedia file must sit beside the art; Android's media scanner skips folders that hold
		// one.
		assertTrue(art(".nomedia").isFile());
		// the title bar: the "up" state icon, and the rank and title in grey
		assertTrue(titleBarPixels(host, c -> c == 0xffff4444) > 50);
		assertTrue(titleBarPixels(host, WallpaperTest::grey) > 100);
	}

	@Test
	public void aChartTheServerDoesNotHoldLeavesTheAppIcon() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The chart index is stored as a string. The test waits for the loader thread to end
		// rather than calling loaded(), because no chart is ever expected.
		app.getSharedPreferences("ChartIndex", 0).edit().putString("ChartIndex", "9999").commit();
		WallpaperHost host = new WallpaperHost();
		assertTrue(WallpaperHost.waitFor(() -> !host.engine.chartLoader.thread.isAlive(), 20000));

		assertEquals(0, WallPaperService.charts.size());
		// Draws explicitly, since nothing was loaded that would trigger a draw.
		host.engine.drawFrame();
		assertEquals(0xffff8800, host.frame.getPixel(host.frame.getWidth() / 2, host.frame.getHeight() / 2));
	}

	static long logged(String message) {
		// ShadowLog keeps every line logged so far, so the counts include all earlier attempts in
		// the same test.
		return ShadowLog.getLogsForTag("Torvavo").stream().filter(log -> log.msg.endsWith(message)).count();
	}

	@Test
	public void aWifiOnlyDeviceLoadsTheChartAndRefusingServersAreTriedThreeTimes() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network and only a connected Wi-Fi network, the load must still succeed.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WallpaperHost host = loaded();
		assertEquals(3, WallPaperService.charts.size());

		try {
			// an image host that refuses: the next song's missing art is tried three times, and the
			// wallpaper still draws when its surface changes
			WallPaperService.charts.get(1).imgUrl = "http://127.0.0.1:1/art/green_field.png";
			// Removing the stored file makes the next song need a download.
			art("green_field.png").delete();
			swipe(host, true);
			assertTrue(WallpaperHost.waitFor(() -> !host.engine.chartLoader.worker.isAlive(), 10000));
			assertEquals(3, logged("url : http://127.0.0.1:1/art/green_field.png"));
			assertNull(host.engine.albumArt);
			host.frame.eraseColor(Color.WHITE);
			// The frame is first painted white, so a black centre proves that onSurfaceChanged
			// redrew the frame without any art.
			host.engine.onSurfaceChanged(host, PixelFormat.RGBA_8888, host.frame.getWidth(), host.frame.getHeight());
			assertEquals(Color.BLACK, host.frame.getPixel(host.frame.getWidth() / 2, host.frame.getHeight() / 2));

			// the chart server refuses: three tries, then an empty chart
			System.setProperty("stringGetter.base", "http://127.0.0.1:1");
			WallPaperService.charts.clear();
			// Clearing the chart first lets a single tick start a new load, as the tick test below
			// also shows.
			ticks(1);
			assertTrue(WallpaperHost.waitFor(() -> !host.engine.chartLoader.thread.isAlive(), 10000));
			assertEquals(3, logged("Throwable in getChart()"));
			assertEquals(0, WallPaperService.charts.size());
		} finally {
			WallpaperHost.startServer();
		}
	}

	@Test
	public void swipingAlongTheBottomLineMovesThroughTheSongsWrappingAtBothEnds() throws Exception {
		WallpaperHost host = loaded();

		// Index trace: 0 moving back wraps to 2, then 2 moving on wraps to 0, then 0 moves on to
		// 1.
		swipe(host, false);
		assertEquals(2, WallPaperService.selectedIndex);
		swipe(host, true);
		assertEquals(0, WallPaperService.selectedIndex);
		swipe(host, true);
		assertEquals(1, WallPaperService.selectedIndex);

		assertEquals("Green Field", lastBroadcast(WallPaperService.class.getName() + ".UPDATE").getStringExtra("title"));
		assertArtDrawn(host, "green_field.png");
		// The second song shows the other state icon colour and none of the first song's colour.
		assertEquals(0, titleBarPixels(host, c -> c == 0xffff4444));
		assertTrue(titleBarPixels(host, c -> c == 0xffffcc00) > 50);
		assertEquals("green_field.png", host.service.getSharedPreferences("SavedAlbumArt", 0).getString("SavedAlbumArt", null));
	}

	@Test
	public void anArtistLockVisitsOnlyThatArtistsSongsAndIsClearedWhenTheChartHasNone() throws Exception {
		WallpaperHost host = loaded();

		// From 0, one swipe left lands on 2, skipping Green Field. So songs 0 and 2 are the only
		// ones by this artist, and moving on from 2 wraps to 0.
		Prefs.saveMyArtist(host.service, "Aria (Band)");
		swipe(host, true);
		assertEquals(2, WallPaperService.selectedIndex);
		swipe(host, true);
		assertEquals(0, WallPaperService.selectedIndex);

		Prefs.saveMyArtist(host.service, null);
		swipe(host, true);
		// With no song by this artist, the swipe still moves (from 1 back to 0), and the lock is
		// removed.
		Prefs.saveMyArtist(host.service, "Nobody");
		swipe(host, false);
		assertEquals(0, WallPaperService.selectedIndex);
		assertNull(Prefs.getMyArtist(host.service));
	}

	@Test
	public void hidingTheWallpaperAdvancesOneSongUnlessTheAppStartedAnActivity() throws Exception {
		WallpaperHost host = loaded();

		// Hiding once moves from 0 to 1.
		host.engine.onVisibilityChanged(false);
		assertEquals(1, WallPaperService.selectedIndex);

		// While this flag is set, hiding does not advance; showing the wallpaper again clears the
		// flag.
		Main.startedActivity = true;
		host.engine.onVisibilityChanged(false);
		assertEquals(1, WallPaperService.selectedIndex);
		host.engine.onVisibilityChanged(true);
		assertFalse(Main.startedActivity);
	}

	@Test
	public void aDoubleTapOpensMainWithThePageOffsetOrClosesMainInFront() throws Exception {
		WallpaperHost host = loaded();
		host.engine.onOffsetsChanged(0.5f, 0.25f, 0, 0, 0, 0);

		// Each call is a DOWN and an UP at one point, and the second tap lands 2 pixels away from
		// the first, so the pair counts as a double tap.
		touch(host, 200, 200, 200, 200);
		touch(host, 202, 201, 202, 201);
		Intent started = started();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		assertEquals(0.5f, started.getFloatExtra("_xOffset", 0), 0);

		// The pause keeps the next pair of taps apart from the double tap before it.
		Thread.sleep(300);
		Main.isForeground = true;
		touch(host, 200, 200, 200, 200);
		touch(host, 202, 201, 202, 201);
		assertNotNull(lastBroadcast(Main.class.getName() + ".FINISH"));
		assertFalse(Main.isForeground);
		assertNull(started());
	}

	/** A fling up that drifts right past flingDistance halfway. */
	static Intent flingToPlay(WallpaperHost host) {
		// The path ends at x 60, only 10 pixels right of where it started, so the overall movement
		// is nearly straight up, from y 400 to y 180.
		touch(host, 50, 400, 70, 360, 100, 320, 160, 280, 100, 240, 60, 200, 60, 180);
		return started();
	}

	@Test
	public void aFlingUpPlaysTheSongOrOpensTheFullViewOrClosesTheApp() throws Exception {
		WallpaperHost host = loaded();
		DeviceMedia media = DeviceMedia.install();

		// a song with videos and 4shared files plays its first video
		swipe(host, true);
		Intent play = flingToPlay(host);
		assertEquals("vnd.youtube:gf001", play.getDataString());
		assertEquals("gf001", play.getStringExtra("VIDEO_ID"));

		// a song without videos searches for them
		swipe(host, true);
		assertEquals("http://m.youtube.com/#/results?search_query=Red%20Sky+Aria%20(Band)", flingToPlay(host).getDataString());

		// a local copy opens in an audio player
		long id = media.addTrack("aria (band)", "red sky", "/sdcard/Music/red_sky.mp3");
		play = flingToPlay(host);
		assertEquals("content://media/external/audio/media/" + id, play.getDataString());
		assertEquals("audio/*", play.getType());

		// straight up from the top third while Main is in front: the full album art view
		Main.isForeground = true;
		// Starts at y 140 and ends at y 10, with x unchanged.
		touch(host, 100, 140, 100, 100, 100, 60, 100, 10);
		assertEquals(FullAlbumartView.class.getName(), started().getComponent().getClassName());

		// any other fling up closes the app's screens
		Main.isForeground = false;
		shadowOf(host.service).clearBroadcastIntents();
		// Starts low on the screen, at y 400, so this fling does not qualify for the full view.
		touch(host, 100, 400, 100, 300, 100, 200, 100, 150);
		assertNotNull(lastBroadcast(host.service.getPackageName() + ".FINISH"));
		assertNull(started());
	}

	@Test
	public void mainsBroadcastsMoveFastMoveAndRedraw() throws Exception {
		WallpaperHost host = loaded();
		String main = Main.class.getName();

		send(new Intent(main + ".FORCE_MOVE").putExtra("forward", false));
		// Waits up to five seconds for the art thread, so the index and the art are settled.
		// Moving back from 0 wraps to 2.
		host.engine.artThread.join(5000);
		assertEquals(2, WallPaperService.selectedIndex);

		// Clearing first means every broadcast counted afterwards comes from the fast move.
		shadowOf(host.service).clearBroadcastIntents();
		send(new Intent(main + ".FORCE_FAST_MOVE").putExtra("start", true).putExtra("forward", true));
		Thread.sleep(1000);
		send(new Intent(main + ".FORCE_FAST_MOVE"));
		Thread.sleep(300);
		// About one second of fast moving must give at least four moves.
		int moves = shadowOf(host.service).getBroadcastIntents().size();
		assertTrue("moves: " + moves, moves >= 4);
		Thread.sleep(500);
		// The unchanged count 500 ms after the stop shows that the stop broadcast ended the moves.
		assertEquals(moves, shadowOf(host.service).getBroadcastIntents().size());

		// Painting the frame black means only the FORCE_DRAW redraw can put the art and the title
		// back.
		host.frame.eraseColor(Color.BLACK);
		send(new Intent(main + ".FORCE_DRAW"));
		assertArtDrawn(host, WallPaperService.charts.get(WallPaperService.selectedIndex).imgName);
		assertTrue(titleBarPixels(host, WallpaperTest::grey) > 100);
	}

	static void ticks(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			send(new Intent(Intent.ACTION_TIME_TICK));
		}
	}

	@Test
	public void timeTicksFetchTheChartAgainAfterTheIntervalAndDeleteOldUnnamedArt() throws Exception {
		WallpaperHost host = loaded();
		Thread load = host.engine.chartLoader.thread;
		// old.png is given an age of 60 hours and recent.png keeps its current time.
		// blue_night.png is as old as old.png but survives because it belongs to the chart.
		long dayAndHalfAgo = System.currentTimeMillis() - 36 * 3600000L;
		File old = art("old.png");
		File recent = art("recent.png");
		for (File file : new File[] { old, recent }) {
			file.createNewFile();
		}
		old.setLastModified(dayAndHalfAgo - 24 * 3600000L);
		art("blue_night.png").setLastModified(dayAndHalfAgo - 24 * 3600000L);

		// an interval of one hour: 60 ticks, and not while Main is in front
		ticks(60);
		Main.isForeground = true;
		ticks(1);
		// Thread identity shows whether a new load was started.
		assertSame(load, host.engine.chartLoader.thread);
		Main.isForeground = false;
		ticks(1);
		assertNotSame(load, host.engine.chartLoader.thread);
		assertTrue(host.waitForChart(20000));
		assertFalse(old.exists());
		assertTrue(recent.exists());
		assertTrue(art("blue_night.png").exists());

		// manual update: never
		host.service.getSharedPreferences("ChartUpdateInterval", 0).edit().putInt("ChartUpdateInterval", 0).commit();
		// Shows the wallpaper after the interval is set to 0, then checks that 200 ticks start no
		// new load.
		host.engine.onVisibilityChanged(true);
		load = host.engine.chartLoader.thread;
		ticks(200);
		assertSame(load, host.engine.chartLoader.thread);

		// an empty chart: on the next tick
		WallPaperService.charts.clear();
		// An empty chart reloads on the very next tick, even with manual update.
		ticks(1);
		assertTrue(host.waitForChart(20000));
		assertEquals(3, WallPaperService.charts.size());
	}

	@Test
	public void aChangedChartChoiceReloadsFromTheFirstSongOnTheNextShow() throws Exception {
		WallpaperHost host = loaded();
		swipe(host, true);
		// The swipe moved to index 1, so the index of 0 after the reload shows that the reload
		// starts again from the first song.
		host.service.getSharedPreferences("ChartIndex", 0).edit().putString("ChartIndex", "2000").commit();

		host.engine.onVisibilityChanged(false);
		host.engine.onVisibilityChanged(true);
		assertTrue(host.waitForChart(20000));

		assertEquals(Arrays.asList("Yellow Sun", "Purple Rain", "White Snow"), titles());
		assertEquals(0, WallPaperService.selectedIndex);
		assertArtDrawn(host, "yellow_sun.png");
	}

	@Test
	public void lyricsFromAPluginAreSavedOverwrittenAndTrimmedToTheNewest500() throws Exception {
		WallpaperHost host = loaded();
		// The same intent is sent twice; putExtra replaces the lyric, so the second send tests
		// overwriting.
		Intent result = new Intent("com.torvavo.intent.action.RESULT_LYRICS").putExtra("artist", "Moss").putExtra("title", "Green Field");

		send(result.putExtra("lyric", "green, green"));
		assertEquals("green, green", MusicDb.loadLyrics(host.service, "Green Field", "Moss"));
		send(result.putExtra("lyric", "green field, again"));
		assertEquals("green field, again", MusicDb.loadLyrics(host.service, "Green Field", "Moss"));

		// These 500 newer entries push the Green Field lyrics out, while Song 0, the oldest of
		// them, is still kept.
		for (int i = 0; i < 500; i++) {
			MusicDb.saveLyrics(host.service, "Song " + i, "Moss", "lyrics " + i);
		}
		assertNull(MusicDb.loadLyrics(host.service, "Green Field", "Moss"));
		assertEquals("lyrics 0", MusicDb.loadLyrics(host.service, "Song 0", "Moss"));
	}

	@Test
	public void aFinishedDownloadSelectsItsSongAndPostsANotificationThatOpensTheDownloadScreen() throws Exception {
		WallpaperHost host = loaded();
		long track = DeviceMedia.install().addTrack("Moss", "Green Field", "/sdcard/Music/green_field.mp3");
		NotificationManager notifications = (NotificationManager) host.service.getSystemService(Context.NOTIFICATION_SERVICE);

		send(new Intent("com.torvavo.intent.action.DOWN_FINISHED").putExtra("uri", "file:///sdcard/Music/green_field.mp3")
				.putExtra("artist", "Moss").putExtra("title", "Green Field").putExtra("filename", "green_field.mp3")
				.putExtra("imgurl", "http://img.chart.test/art/green_field.png").putExtra("imgname", "green_field.png"));
		// The finished download selects Green Field, at index 1.
		assertEquals(1, WallPaperService.selectedIndex);
		assertArtDrawn(host, "green_field.png");
		assertTrue(titleBarPixels(host, c -> c == 0xffffcc00) > 50);

		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// Robolectric keeps the intent the PendingIntent was built from, so its component and
		// extras can be checked.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(DownFinishedActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("album_updated", false));

		DownFinishedActivity screen = Robolectric.buildActivity(DownFinishedActivity.class, open).setup().get();
		// Opening the screen cancels the notification.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		// With album_updated true, no art is shown.
		assertEquals(View.GONE, screen.findViewById(R.id.iv_albumart).getVisibility());
		assertEquals("green_field.mp3", ((TextView) screen.findViewById(R.id.tv_msg)).getText().toString());
		screen.findViewById(R.id.rl_open).performClick();
		Intent play = started();
		assertEquals("content://media/external/audio/media/" + track, play.getDataString());
		assertEquals("audio/*", play.getType());
		// Opening the track also finishes the screen.
		assertTrue(screen.isFinishing());

		// a song whose art was not updated: its art, cropped around its centre to the screen width
		open.putExtra("album_updated", false).putExtra("imgname", "red_sky.png");
		screen = Robolectric.buildActivity(DownFinishedActivity.class, open).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_albumart)).getDrawable()).getBitmap();
		// The width must match service.width exactly after the art is cropped.
		assertEquals(host.service.width, shown.getWidth());
		screen.findViewById(R.id.rl_edit).performClick();
		Intent chooser = started();
		Intent edit = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("com.torvavo.intent.action.EDIT_MUSIC", edit.getAction());
		assertEquals("/sdcard/Music/green_field.mp3", edit.getDataString());

		// a download whose uri the plugin left out: nothing to edit
		open.removeExtra("uri");
		screen = Robolectric.buildActivity(DownFinishedActivity.class, open).setup().get();
		screen.findViewById(R.id.rl_edit).performClick();
		assertNull(started());
	}
}
