/*
 * Robolectric tests of the Main activity opened from the wallpaper. Each test loads the chart
 * through WallpaperTest, moves to a song and opens Main, then drives its tabs, buttons and keys.
 * It checks the views, the stored preferences and the intents or broadcasts that result. open
 * builds the activity, tab clicks a tab and waits, and page and list find a pager child. started()
 * is read after each action for the intent that action launched, and it is null when the action
 * launched none. A wait whose condition is always false just spends its full time, so background
 * loads can finish first.
 */
package com.torvavo.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.torvavo.model.TwitterBean;
import com.torvavo.m.db.MusicDb;
import com.torvavo.m.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.torvavo.wallpaper.WallpaperTest.started;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/** Loads the chart as the wallpaper does, moves to the given song, and opens Main as a double tap does. */
	static ActivityController<Main> open(int song) throws Exception {
		// The loaded chart holds three songs: Blue Night at rank 1, Green Field next and Red Sky
		// at rank 3.
		WallpaperHost host = WallpaperTest.loaded();
		for (int i = 0; i < song; i++) {
			// Each forward swipe moves the wallpaper one song on, so open(2) starts on the third
			// song.
			WallpaperTest.swipe(host, true);
		}
		// setup runs create, start and resume in turn, so the activity is on screen when it is
		// returned.
		ActivityController<Main> main = Robolectric.buildActivity(Main.class, new Intent().putExtra("_xOffset", 0.5f)).setup();
		// The condition never holds, so this spends the full second and lets Main's background
		// loads finish before tests read its views.
		WallpaperHost.waitFor(() -> false, 1000);
		return main;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void tab(Main main, int position) throws Exception {
		// The click goes through ViewPagerTabs.onClick to the pager; the 300 ms wait lets the page
		// change update the tab marks and Main's buttons.
		main.tabs.getChildAt(position).performClick();
		WallpaperHost.waitFor(() -> false, 300);
	}

	/** The pager's page that passes the test. */
	static View page(Main main, Predicate<View> test) {
		// Only pages the pager has built are its children; when none of them matches the result is
		// null, which aSongWithoutVideosShowsTheEmptyPage relies on.
		for (int i = 0; i < main.pager.getChildCount(); i++) {
			if (test.test(main.pager.getChildAt(i))) {
				return main.pager.getChildAt(i);
			}
		}
		return null;
	}

	static ListView list(Main main, Class<?> adapter) {
		// Matches on the list's adapter class, not on a child index, so the result doesn't depend
		// on where the page sits among the pager's children.
		return (ListView) page(main, v -> v instanceof ListView && adapter.isInstance(((ListView) v).getAdapter()));
	}

	static int pixel(ImageView view) {
		// The cast needs a bitmap-backed drawable; for an 8x8 bitmap the pixel read is (4, 4).
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static void installPlugin(String action, String type) throws Exception {
		ComponentName plugin = new ComponentName("com.torvavo.plugin", "com.torvavo.plugin.Plugin");
		// Registers the activity with the shadow package manager so that implicit intents can
		// resolve to it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(plugin);
		IntentFilter filter = new IntentFilter(action);
		// Implicit startActivity matches only filters that have the DEFAULT category, so without
		// it the plugin would never be found.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (type != null) {
			// With a null type the filter has no data type, and it matches only intents that carry
			// none.
			filter.addDataType(type);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(plugin, filter);
	}

	@Test
	public void mainShowsTheSongSetsUpTheTabsAndClosesOnFinish() throws Exception {
		// Stores a tab position before Main opens, so the pager starting on page 3 shows that Main
		// restores it.
		RuntimeEnvironment.getApplication().getSharedPreferences("ViewPagerPosition", 0).edit().putInt("ViewPagerPosition", 3).commit();
		ActivityController<Main> controller = open(0);
		Main main = controller.get();

		assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_rank));
		assertEquals("Blue Night [Remix]", text(main.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("Aria (Band)", text(main.getWindow().getDecorView(), R.id.tv_artist));
		assertSame(AR.semilightFont, ((TextView) main.findViewById(R.id.tv_rank)).getTypeface());
		assertSame(AR.helveticaFont, ((TextView) main.findViewById(R.id.tv_title)).getTypeface());
		assertTrue(((ViewGroup) main.findViewById(R.id.rl_ad)).getChildAt(0) instanceof AdView);

		String[] titles = { "CHART", "YOUTUBE", "4SHARED", "TWITTER", "LYRICS", "BUY" };
		assertEquals(titles.length, main.tabs.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) main.tabs.getChildAt(i)).getText().toString());
		}
		assertEquals(3, main.pager.getCurrentItem());
		// The share button is hidden on page 3 and, after the click below, shown on page 1 along
		// with search.
		assertEquals(View.GONE, main.findViewById(R.id.ll_share).getVisibility());

		tab(main, 1);
		assertEquals(1, main.pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_share).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_search).getVisibility());
		// Pausing stores the current page, 1 after the tab click, under the same key Main read at
		// start.
		controller.pause();
		assertEquals(1, main.getSharedPreferences("ViewPagerPosition", 0).getInt("ViewPagerPosition", -1));

		controller.resume();
		// After resume the ad container still holds one child, so resuming doesn't add a second ad
		// view.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.rl_ad)).getChildCount());
		// Main finishes on its FINISH broadcast, named from its class.
		main.sendBroadcast(new Intent(Main.class.getName() + ".FINISH"));
		WallpaperHost.waitFor(() -> false, 0);
		assertTrue(main.isFinishing());

		// a chart chosen since the wallpaper loaded its own: Main closes at once
		main.getSharedPreferences("ChartIndex", 0).edit().putString("ChartIndex", "2000").commit();
		assertTrue(Robolectric.buildActivity(Main.class).setup().get().isFinishing());
	}

	/** Counts the graph's blue pixels in the rows from the given share of the height down. */
	static int blue(View chart, float from) {
		// With a 200-pixel-tall graph and from at 0.9, rows 180 to 199 of every column are
		// scanned.
		Bitmap graph = ((BitmapDrawable) ((ImageView) chart.findViewById(R.id.iv_chart)).getDrawable()).getBitmap();
		int count = 0;
		for (int x = 0; x < graph.getWidth(); x++) {
			for (int y = (int) (graph.getHeight() * from); y < graph.getHeight(); y++) {
				int c = graph.getPixel(x, y);
				// A pixel counts when blue is above 0xa0 and red is below 0x60; white and grey
				// pixels have high red too, so they stay out.
				count += Color.blue(c) > 0xa0 && Color.red(c) < 0x60 ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void theChartTabDrawsTheRankHistoryOfTheLast24SamplesOrTheLast7Days() throws Exception {
		Main main = open(0).get();
		View chart = main.pagerAdapter.pageView;

		// The hourly chart is the default; it has plenty of graph pixels in all, and some in the
		// bottom tenth, which a daily history held at the top two ranks leaves empty.
		assertTrue(blue(chart, 0) > 100);
		assertTrue(blue(chart, 0.9f) > 0);
		assertNotNull(((ImageView) chart.findViewById(R.id.iv_spon)).getDrawable());
		// The timestamp is formatted by the platform's DateFormat in the test's own locale and
		// time zone, so the check holds wherever it runs.
		assertEquals(android.text.format.DateFormat.format("h:mmaa, MMM dd", 1796000400000L).toString(), text(chart, R.id.tv_charttime));
		assertEquals("3", text(chart, R.id.tv_size));
		assertEquals("- 24 hours", text(chart, R.id.tv_interval));

		// a daily chart: its last 7 samples, where Blue Night stood no lower than second
		main.getSharedPreferences("ChartServerUpdateInterval", 0).edit().putInt("ChartServerUpdateInterval", 24).commit();
		// drawChart reads the stored server interval again, so the 24 stored above switches the
		// graph to the daily form.
		main.pagerAdapter.drawChart();
		assertEquals("- 7 days", text(chart, R.id.tv_interval));
		assertTrue(blue(chart, 0) > 100);
		assertEquals(0, blue(chart, 0.9f));

		// the next song, new with a shorter history than the samples: no graph, and the page still draws
		WallPaperService.charts.get(1).lastRank = "2";
		main.findViewById(R.id.ll_move_next).performClick();
		// The move is asynchronous; waiting on the pager adapter's chartInfo title confirms it
		// switched songs before the graph is checked.
		assertTrue(WallpaperHost.waitFor(() -> "Green Field".equals(main.pagerAdapter.chartInfo.title), 5000));
		WallpaperHost.waitFor(() -> false, 300);
		// A history shorter than the samples leaves the chart image empty, and the page still
		// draws.
		assertNull(((ImageView) chart.findViewById(R.id.iv_chart)).getDrawable());
		WallpaperHost.capture(main);
	}

	@Test
	public void theYouTubeTabListsTheVideosAndPlaysTheTappedOne() throws Exception {
		Main main = open(0).get();
		tab(main, 1);
		ListView videos = list(main, YouTubeAdapter.class);
		// Row 1 is the second video; 1:05 shows the seconds padded to two digits, and row 0's 3:35
		// checks a longer video.
		View row = videos.getChildAt(1);

		assertEquals("Blue Night (Live)", text(row, R.id.tv_ytTitle));
		assertEquals("1:05", text(row, R.id.tv_ytDuration));
		assertEquals("3:35", text(videos.getChildAt(0), R.id.tv_ytDuration));
		// Counts are grouped with commas, so 7890 views shows as 7,890.
		assertEquals("7,890 views, 56 favorites", text(row, R.id.tv_ytstat));
		ImageView thumb = (ImageView) row.findViewById(R.id.iv_ytThumb);
		// Thumbnails load in the background, so the test polls the centre pixel for up to five
		// seconds.
		assertTrue(WallpaperHost.waitFor(() -> pixel(thumb) == 0xff339933, 5000));

		// The row click starts the app-scheme intent, with the id as both the URI and the VIDEO_ID
		// extra, as YouTubeClickListener builds it.
		row.performClick();
		Intent play = started();
		assertEquals("vnd.youtube:bn002", play.getDataString());
		assertEquals("bn002", play.getStringExtra("VIDEO_ID"));
		assertTrue(Main.startedActivity);
	}

	@Test
	public void aSongWithoutVideosShowsTheEmptyPage() throws Exception {
		// The third song has no videos and no files, so neither list page is built.
		Main main = open(2).get();
		tab(main, 1);
		assertNull(list(main, YouTubeAdapter.class));
		assertNull(list(main, FourSharedAdapter.class));
	}

	@Test
	public void the4SharedTabListsTheFilesAndOpensTheTappedOneInThePluginOrItsPage() throws Exception {
		Main main = open(1).get();
		tab(main, 2);
		ListView files = list(main, FourSharedAdapter.class);

		assertEquals("Moss - Green Field.mp3", text(files.getChildAt(0), R.id.tv_name));
		assertEquals("4.0MB, 12 downloads", text(files.getChildAt(0), R.id.tv_fstat));
		// A file without a size shows unknown in place of the size.
		assertEquals("unknown, 3 downloads", text(files.getChildAt(1), R.id.tv_fstat));

		// With no plugin installed, the click opens the file's web page.
		files.getChildAt(0).performClick();
		assertEquals("http://files.chart.test/file/gf.html", started().getDataString());

		// Once an activity answers the 4SHARED_URL action for audio, the same click goes to it,
		// with the file's details as extras.
		installPlugin("com.torvavo.intent.action.4SHARED_URL", "audio/*");
		files.getChildAt(0).performClick();
		Intent plugin = started();
		assertEquals("com.torvavo.intent.action.4SHARED_URL", plugin.getAction());
		assertEquals("http://files.chart.test/preview/gf.mp3", plugin.getStringExtra("previewurl"));
		// The size extra is 4096 where the row shows 4.0MB: 4096 / 1024 = 4.0.
		assertEquals("4096", plugin.getStringExtra("size"));
		assertEquals("Moss", plugin.getStringExtra("artist"));
		assertEquals("green_field.png", plugin.getStringExtra("imgname"));
		assertEquals("http://img.chart.test/art/green_field.png", plugin.getStringExtra("imgurl"));
	}

	@Test
	public void theTwitterTabSearchesForTheSongWithoutItsBracketsAndListsTheTweets() throws Exception {
		Main main = open(0).get();
		tab(main, 3);
		// The search runs in the background; the progress view turning GONE, waited on for up to
		// ten seconds, marks the results as in place.
		View progress = main.pagerAdapter.progressPage.findViewById(R.id.rl_progress);
		assertTrue(WallpaperHost.waitFor(() -> progress.getVisibility() == View.GONE, 10000));
		WallpaperHost.waitFor(() -> false, 300);

		ListView tweets = (ListView) main.pagerAdapter.progressPage.findViewById(R.id.lv_twit);
		assertEquals(2, tweets.getAdapter().getCount());
		View row = tweets.getChildAt(0);
		assertEquals("nightowl", text(row, R.id.tv_from_user));
		assertEquals("Blue Night by Aria is on repeat tonight", text(row, R.id.tv_text));
		ImageView profile = (ImageView) row.findViewById(R.id.iv_profile_image);
		// Profile images load in the background like thumbnails, so the centre pixel is polled.
		assertTrue(WallpaperHost.waitFor(() -> pixel(profile) == 0xffff66aa, 5000));

		// a tweet's XML form reads back whatever its user's name holds
		TwitterBean tweet = (TwitterBean) main.pagerAdapter.tweets.get(0);
		// A name holding & and < would break the XML unless toString escapes it, so parsing the
		// text back checks the escaping.
		tweet.fromUserName = "Night & Day <3";
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(tweet.toString())));
		assertEquals("Night & Day <3", xml.getElementsByTagName("from_user_name").item(0).getTextContent());

		// a later search that finds nothing leaves no rows of the earlier tweets
		main.pagerAdapter.setChart(WallPaperService.charts.get(2));
		// A new search on the third song replaces the tweets.
		new TwitterSearchTask(main.pagerAdapter).execute();
		assertTrue(WallpaperHost.waitFor(() -> main.pagerAdapter.tweets.isEmpty(), 10000));
		WallpaperHost.waitFor(() -> false, 300);
		// No rows remain in the list view itself, not only in the adapter's data.
		assertEquals(0, tweets.getChildCount());
	}

	@Test
	public void theLyricsTabShowsStoredLyricsAndSearchesThroughThePluginOrAChooser() throws Exception {
		Main main = open(0).get();
		tab(main, 4);
		// With no stored lyrics, the lyrics page has no tv_lyric view.
		assertNull(page(main, v -> v.findViewById(R.id.tv_lyric) != null));

		// The lyrics are keyed by the exact title and artist shown, brackets and parentheses
		// included.
		MusicDb.saveLyrics(main, "Blue Night [Remix]", "Aria (Band)", "the night is blue");
		main.pagerAdapter.notifyDataSetChanged();
		WallpaperHost.waitFor(() -> false, 300);
		assertEquals("the night is blue", text(page(main, v -> v.findViewById(R.id.tv_lyric) != null), R.id.tv_lyric));

		main.findViewById(R.id.ll_search).performClick();
		// With no plugin installed, the search goes out as a system chooser wrapping a GET_LYRICS
		// intent that carries artist, album and title.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent search = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.torvavo.intent.action.GET_LYRICS", search.getAction());
		assertEquals("Aria (Band)", search.getStringExtra("artist"));
		assertEquals("Nights", search.getStringExtra("album"));
		assertEquals("Blue Night [Remix]", search.getStringExtra("title"));

		// Once an activity declares GET_LYRICS, that intent is started directly rather than
		// through a chooser.
		installPlugin("com.torvavo.intent.action.GET_LYRICS", null);
		main.findViewById(R.id.ll_search).performClick();
		assertEquals("com.torvavo.intent.action.GET_LYRICS", started().getAction());
	}

	@Test
	public void theBuyTabSearchesTheShopsForTheSong() throws Exception {
		Main main = open(0).get();
		tab(main, 5);
		View shop = page(main, v -> v.findViewById(R.id.rl_shop_google) != null);

		shop.findViewById(R.id.rl_shop_google).performClick();
		// The query is artist then title, percent-encoded: a space becomes %20 and square brackets
		// become %5B and %5D, while parentheses stay as they are.
		assertEquals("https://www.google.com/search?q=Aria%20(Band)%20Blue%20Night%20%5BRemix%5D&tbs=shop:1,cat:855", started().getDataString());
		shop.findViewById(R.id.rl_shop_amazon).performClick();
		assertTrue(started().getDataString().endsWith("field-keywords=Aria%20(Band)%20Blue%20Night%20%5BRemix%5D"));
	}

	/**
	 * Switches tabs, presses share and returns the ACTION_SEND intent; the tab decides what text
	 * is shared.
	 */
	static Intent share(Main main, int tab) throws Exception {
		tab(main, tab);
		main.findViewById(R.id.ll_share).performClick();
		Intent share = started();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share;
	}

	@Test
	public void theShareAndSearchButtonsFollowTheTab() throws Exception {
		Main main = open(0).get();
		MusicDb.saveLyrics(main, "Blue Night [Remix]", "Aria (Band)", "the night is blue");

		// Tabs 0 and 1 share the first video's watch URL. Tab 2 shares the file page, and tab 4
		// shares artist, title, a blank line, then the stored lyrics.
		assertEquals("http://www.youtube.com/watch?v=bn001", share(main, 0).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://www.youtube.com/watch?v=bn001", share(main, 1).getStringExtra(Intent.EXTRA_TEXT));
		main.findViewById(R.id.ll_search).performClick();
		// Search on the video tab joins the encoded title and artist with a plus sign.
		assertEquals("http://m.youtube.com/#/results?search_query=Blue%20Night%20%5BRemix%5D+Aria%20(Band)", started().getDataString());
		assertEquals("http://files.chart.test/file/bn.html", share(main, 2).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Aria (Band)\nBlue Night [Remix]\n\nthe night is blue", share(main, 4).getStringExtra(Intent.EXTRA_TEXT));
		tab(main, 3);
		assertEquals(View.GONE, main.findViewById(R.id.ll_share).getVisibility());
	}

	@Test
	public void thePlayAndMoveButtonsPlayTheSongAndMoveTheWallpaperWhichMainFollows() throws Exception {
		Main main = open(0).get();
		// The song has a video, so play starts the first video's app-scheme URI.
		main.findViewById(R.id.btn_play).performClick();
		assertEquals("vnd.youtube:bn001", started().getDataString());

		main.findViewById(R.id.ll_move_previous).performClick();
		// Previous sends FORCE_MOVE with forward=false; the extra is read with default true, so a
		// missing extra would fail the check.
		assertEquals(false, WallpaperTest.lastBroadcast(Main.class.getName() + ".FORCE_MOVE").getBooleanExtra("forward", true));
		// Previous from the first song wraps to the third, Red Sky at rank 3; Main's header and
		// then its pager adapter both follow.
		assertTrue(WallpaperHost.waitFor(() -> "Red Sky".equals(text(main.getWindow().getDecorView(), R.id.tv_title)), 5000));
		assertEquals("3", text(main.getWindow().getDecorView(), R.id.tv_rank));
		assertTrue(WallpaperHost.waitFor(() -> "Red Sky".equals(main.pagerAdapter.chartInfo.title), 5000));

		main.findViewById(R.id.btn_play).performClick();
		// Red Sky has no video, so play falls back to a mobile search for title and artist.
		assertEquals("http://m.youtube.com/#/results?search_query=Red%20Sky+Aria%20(Band)", started().getDataString());
		// Once the device's media store holds a track with the same artist and title, play opens
		// that track's content URI as audio instead.
		long id = DeviceMedia.install().addTrack("Aria (Band)", "Red Sky", "/sdcard/Music/red_sky.mp3");
		main.findViewById(R.id.btn_play).performClick();
		Intent play = started();
		assertEquals("content://media/external/audio/media/" + id, play.getDataString());
		assertEquals("audio/*", play.getType());

		main.findViewById(R.id.ll_move_next).performClick();
		// Here the default is false, for the same reason as above; from the third song, next wraps
		// back to Blue Night.
		assertEquals(true, WallpaperTest.lastBroadcast(Main.class.getName() + ".FORCE_MOVE").getBooleanExtra("forward", false));
		assertTrue(WallpaperHost.waitFor(() -> "Blue Night [Remix]".equals(main.pagerAdapter.chartInfo.title), 5000));
	}

	static int moves() {
		int count = 0;
		// Counts every FORCE_MOVE the application has sent so far in the test, so callers compare
		// counts instead of resetting them.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			count += (Main.class.getName() + ".FORCE_MOVE").equals(sent.getAction()) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void aLongPressRepeatsTheMoveAndHidesTheControlsUntilRelease() throws Exception {
		Main main = open(0).get();
		View next = main.findViewById(R.id.ll_move_next);
		int[] controls = { R.id.btn_play, R.id.ll_viewpager, R.id.ll_menu };

		// A long click starts repeated moves; after 1.2 seconds at least three have gone out, and
		// the play button, pager and menu are hidden.
		next.performLongClick();
		WallpaperHost.waitFor(() -> false, 1200);
		assertTrue(moves() >= 3);
		for (int id : controls) {
			assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
		}

		// An ACTION_UP on the same view ends the repeat; the 1.5 s wait lets a move already under
		// way go out, and the next 600 ms must add none.
		next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		WallpaperHost.waitFor(() -> false, 1500);
		int moves = moves();
		WallpaperHost.waitFor(() -> false, 600);
		assertEquals(moves, moves());
		for (int id : controls) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
	}

	@Test
	public void theLockRingtoneSettingsAndKeysActOnTheSong() throws Exception {
		Main main = open(0).get();
		View lock = main.findViewById(R.id.rl_lockartist);
		ImageView lockIcon = (ImageView) main.findViewById(R.id.iv_lockartist);

		// Each click toggles the locked artist: the first stores the shown artist with the locked
		// icon, the second clears it to null with the unlocked icon.
		lock.performClick();
		assertEquals("Aria (Band)", Prefs.getMyArtist(main));
		assertEquals(R.drawable.ic_lock_locked, shadowOf(lockIcon.getDrawable()).getCreatedFromResId());
		lock.performClick();
		assertNull(Prefs.getMyArtist(main));
		assertEquals(R.drawable.ic_lock_unlocked, shadowOf(lockIcon.getDrawable()).getCreatedFromResId());

		// With no matching track on the device, the ringtone row is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.ll_ringtone).getVisibility());
		DeviceMedia.install().addTrack("Aria (Band)", "Blue Night [Remix]", "/sdcard/Music/blue_night.mp3");
		tab(main, 1);
		// With the file on the device, the click starts a wrapper whose EXTRA_INTENT is an
		// EDIT_MUSIC request on the file's path.
		main.findViewById(R.id.ll_ringtone).performClick();
		Intent edit = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.torvavo.intent.action.EDIT_MUSIC", edit.getAction());
		assertEquals("/sdcard/Music/blue_night.mp3", edit.getDataString());
		// the file gone from the device since: nothing to edit
		DeviceMedia.install();
		main.findViewById(R.id.ll_ringtone).performClick();
		assertNull(started());

		main.findViewById(R.id.ll_setting).performClick();
		assertEquals(SettingsMain.class.getName(), started().getComponent().getClassName());
		// MENU opens settings just as the settings button does, and SEARCH starts a web search for
		// artist and title joined by a space.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(SettingsMain.class.getName(), started().getComponent().getClassName());
		main.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		Intent search = started();
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals("Aria (Band) Blue Night [Remix]", search.getStringExtra("query"));
	}
}
