/*
 * Robolectric tests of the settings screens: SettingsMain's rows and badges, and the chart list,
 * chart update, notices and version screens its rows open. Most tests call openSettings, which
 * starts the test server and waits for the version check, so the badge and version fields are
 * filled. Tests that set stringGetter.base to an unreachable port make requests fail, and they
 * start the server again at the end for the tests that follow. Preferences are seeded before an
 * activity is built, because the screens read them when they open.
 */
package com.torvavo.wallpaper;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.setting.EnableDialogActivity;
import com.torvavo.m.setting.SettingsNotices;
import com.torvavo.m.setting.SettingsSetChart;
import com.torvavo.m.setting.SettingsSetChartUpdate;
import com.torvavo.m.setting.SettingsVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torvavo.wallpaper.WallpaperTest.started;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void launcherActivityOpensWithTheAppsResourcesAndFonts() {
		// Resolves the launcher intent within this package; the first match must be SettingsMain,
		// which makes it the app's entry screen.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SettingsMain.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name);

		SettingsMain settings = Robolectric.buildActivity(SettingsMain.class, launcher).setup().get();

		// The application object is AR, and its fonts are loaded by the time the first activity is
		// set up.
		assertTrue(settings.getApplication() instanceof AR);
		assertNotNull(AR.lightFont);
		assertNotNull(AR.helveticaBoldFont);
		for (int row : new int[] { R.id.rl_enable, R.id.rl_chart, R.id.ll_chartupdate, R.id.rl_plugins, R.id.rl_notices, R.id.rl_version }) {
			assertEquals(View.VISIBLE, settings.findViewById(row).getVisibility());
		}
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
		// With no interval stored, the update row shows the one-hour name.
		assertEquals(settings.getString(R.string.settings_chartupdate_interval_1),
				((TextView) settings.findViewById(R.id.tv_chart_update)).getText().toString());
	}

	static SettingsMain openSettings() throws Exception {
		WallpaperHost.startServer();
		SettingsMain settings = Robolectric.buildActivity(SettingsMain.class).setup().get();
		// appVersion stays 0 until the version check has run, so polling it for up to five seconds
		// waits out the fetch.
		WallpaperHost.waitFor(() -> settings.appVersion != 0, 5000);
		return settings;
	}

	static int visibility(SettingsMain settings, int id) {
		return settings.findViewById(id).getVisibility();
	}

	@Test
	public void theSettingsShowTheChoicesTheWallpapersStateAndTheVersionChecksBadges() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// SettingsMain reads the stored chart name, and the interval 0 named Manual, when it
		// opens.
		app.getSharedPreferences("ChartName", 0).edit().putString("ChartName", "Demo Hourly Top 3").commit();
		app.getSharedPreferences("ChartUpdateInterval", 0).edit().putInt("ChartUpdateInterval", 0).commit();
		app.getSharedPreferences("ChartUpdateIntervalName", 0).edit().putString("ChartUpdateIntervalName", "Manual").commit();
		SettingsMain settings = openSettings();

		assertEquals("Demo Hourly Top 3", ((TextView) settings.findViewById(R.id.tv_chart_name)).getText().toString());
		assertEquals("Manual", ((TextView) settings.findViewById(R.id.tv_chart_update)).getText().toString());
		// With no live wallpaper set, the check is off, the fullscreen row is gone and the manual
		// update row is invisible, though it still keeps its space.
		assertEquals(R.drawable.btn_check_off, shadowOf(((ImageView) settings.findViewById(R.id.iv_enable)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, visibility(settings, R.id.rl_enable_fullscreen));
		assertEquals(View.INVISIBLE, visibility(settings, R.id.ll_do_update));
		// All three badges show because the fetched versions are newer than what is stored.
		for (int badge : new int[] { R.id.tv_new_chart, R.id.tv_new_notices, R.id.tv_new_app }) {
			assertEquals(View.VISIBLE, visibility(settings, badge));
		}

		// the wallpaper set: checked, and with manual updates the update row
		WallpaperHost.setLiveWallpaper();
		// A fresh activity reads the new wallpaper state; the update row shows because the stored
		// interval is 0, which is manual.
		ActivityController<SettingsMain> set = Robolectric.buildActivity(SettingsMain.class).setup();
		settings = set.get();
		assertEquals(R.drawable.btn_check_on, shadowOf(((ImageView) settings.findViewById(R.id.iv_enable)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, visibility(settings, R.id.rl_enable_fullscreen));
		assertEquals(View.VISIBLE, visibility(settings, R.id.ll_do_update));

		// a still wallpaper chosen since: unchecked again, without the wallpaper's rows
		set.pause();
		// Setting a still bitmap between pause and resume replaces the live wallpaper; resume
		// reads the state again and hides the rows.
		WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		set.resume();
		assertEquals(R.drawable.btn_check_off, shadowOf(((ImageView) settings.findViewById(R.id.iv_enable)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, visibility(settings, R.id.rl_enable_fullscreen));
		assertEquals(View.INVISIBLE, visibility(settings, R.id.ll_do_update));

		settings.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theVersionCheckIsCachedForAnHourAndAFailedFetchShowsNoBadge() throws Exception {
		SharedPreferences versions = RuntimeEnvironment.getApplication().getSharedPreferences("VersionData", 0);
		// The cache is stamped now, within the hour, so SettingsMain uses it without fetching;
		// notices 5 brings that badge, and chart 0 brings none.
		versions.edit().putString("VersionData", "{\"checktime\":" + System.currentTimeMillis() + ",\"chart\":0,\"notices\":5,\"version\":0,\"downurl\":\"\"}").commit();
		SettingsMain settings = openSettings();
		// noticesVersion becomes 5 once the cache is read, so waiting for a non-zero value waits
		// for that.
		WallpaperHost.waitFor(() -> settings.noticesVersion != 0, 5000);
		assertEquals(View.VISIBLE, visibility(settings, R.id.tv_new_notices));
		assertEquals(View.GONE, visibility(settings, R.id.tv_new_chart));

		// over an hour old: fetched again
		versions.edit().putString("VersionData", "{\"checktime\":" + (System.currentTimeMillis() - 2 * 3600000L) + ",\"chart\":0,\"notices\":5,\"version\":0}").commit();
		// 2 * 3600000 ms is two hours, past the hour, so SettingsMain fetches again: appVersion
		// comes back from the server as 2, and the stored JSON now holds the server's notices
		// value of 1.
		assertEquals(2, openSettings().appVersion);
		assertTrue(versions.getString("VersionData", "").contains("\"notices\":1,"));

		versions.edit().clear().commit();
		// Nothing listens on port 1 of the loopback address, so with no cache the check fails, and
		// after 1.5 s no badge shows.
		System.setProperty("stringGetter.base", "http://127.0.0.1:1");
		SettingsMain failed = Robolectric.buildActivity(SettingsMain.class).setup().get();
		WallpaperHost.waitFor(() -> false, 1500);
		for (int badge : new int[] { R.id.tv_new_chart, R.id.tv_new_notices, R.id.tv_new_app }) {
			assertEquals(View.GONE, visibility(failed, badge));
		}
		// Brings the server back for the tests after this one.
		WallpaperHost.startServer();
	}

	@Test
	public void theWallpaperRowOpensTheChooserAndTheEnableDialogOrRestoresTheUsersWallpaper() throws Exception {
		SettingsMain settings = openSettings();
		// Without the live wallpaper set, the row opens the live wallpaper chooser and then,
		// within three seconds, EnableDialogActivity.
		settings.findViewById(R.id.rl_enable).performClick();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", started().getAction());
		assertTrue(WallpaperHost.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null, 3000));
		Intent dialog = started();
		assertEquals(EnableDialogActivity.class.getName(), dialog.getComponent().getClassName());
		// The dialog shows the enable title and message, and its OK closes it.
		EnableDialogActivity enable = Robolectric.buildActivity(EnableDialogActivity.class, dialog).setup().get();
		assertEquals(settings.getString(R.string.dialog_enable_title_enable), ((TextView) enable.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(settings.getString(R.string.dialog_enable_msg_enable), ((TextView) enable.findViewById(R.id.tv_msg)).getText().toString());
		enable.findViewById(R.id.ll_ok).performClick();
		assertTrue(enable.isFinishing());

		// set, with no saved wallpaper: the system's picker
		WallpaperHost.setLiveWallpaper();
		SettingsMain set = openSettings();
		set.findViewById(R.id.rl_enable).performClick();
		// With the wallpaper set and no saved file, the row opens the system's wallpaper picker.
		assertEquals("android.intent.action.SET_WALLPAPER", started().getAction());

		// set, with the user's wallpaper saved: restored, and the row unchecked
		File saved = new File(Environment.getExternalStorageDirectory() + set.getString(R.string.user_dir) + set.getString(R.string.user_wallpaper));
		WallpaperHost.savePng(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), saved.getPath());
		set.findViewById(R.id.rl_enable).performClick();
		// The click sets the saved image as the system wallpaper, so the row unchecks and no
		// activity starts.
		assertNotNull(shadowOf(WallpaperManager.getInstance(set)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(R.drawable.btn_check_off, shadowOf(((ImageView) set.findViewById(R.id.iv_enable)).getDrawable()).getCreatedFromResId());
		assertNull(started());
	}

	@Test
	public void theChartRowOpensTheChartListWhichSavesTheChoiceOrShowsTheUpdateDialogWhileLoading() throws Exception {
		SettingsMain settings = openSettings();
		// While running is true, the chart row only shows a busy dialog whose OK dismisses it;
		// running is reset so the next clicks open the list.
		WallPaperService.running = true;
		settings.findViewById(R.id.rl_chart).performClick();
		Dialog busy = ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.dialog_on_update_progress), ((TextView) busy.findViewById(R.id.tv_title)).getText().toString());
		busy.findViewById(R.id.ll_ok).performClick();
		assertFalse(busy.isShowing());
		WallPaperService.running = false;

		// a newer chart list announced: loaded from the server, that version stored
		settings.findViewById(R.id.rl_chart).performClick();
		Intent open = started();
		// The server's chart version is newer than the stored one, so the list is opened with
		// update=true, and the click has already stored that version, 1.
		assertTrue(open.getBooleanExtra("update", false));
		assertEquals(1, Prefs.getChartVersion(settings));
		SettingsSetChart charts = Robolectric.buildActivity(SettingsSetChart.class, open).setup().get();
		ListView list = (ListView) charts.findViewById(R.id.lv_charts);
		// The adapter is set only once the load finishes; the 200 ms wait lets the rows lay out.
		assertTrue(WallpaperHost.waitFor(() -> list.getAdapter() != null, 5000));
		WallpaperHost.waitFor(() -> false, 200);
		assertEquals(View.GONE, charts.findViewById(R.id.progress).getVisibility());
		// Row 0 is a group title, row 1 is the chart now in use and checked, and row 2 is another
		// chart with its icon.
		assertEquals("Stand-in charts", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		View daily = list.getChildAt(2);
		assertEquals("Daily Top 3", ((TextView) daily.findViewById(R.id.tv_title)).getText().toString());
		assertNotNull(((ImageView) daily.findViewById(R.id.iv_ci)).getDrawable());
		assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.btn_check)).isChecked());
		assertFalse(((RadioButton) daily.findViewById(R.id.btn_check)).isChecked());

		// Choosing a row stores its index, name, server interval and icon name, then closes the
		// list; the 24 stored here is the interval MainTest's daily graph reads.
		daily.findViewById(R.id.rl_item).performClick();
		assertEquals("2000", Prefs.getChartIndex(charts));
		assertEquals("Demo Daily Top 3", charts.getSharedPreferences("ChartName", 0).getString("ChartName", null));
		assertEquals(24, charts.getSharedPreferences("ChartServerUpdateInterval", 0).getInt("ChartServerUpdateInterval", 0));
		assertEquals("ci_daum", Prefs.getChartIconName(charts));
		assertTrue(charts.isFinishing());

		// no newer list: the stored copy, with the stored choice checked
		settings.findViewById(R.id.rl_chart).performClick();
		open = started();
		// The stored version now equals the server's, so no update is asked for, and the stored
		// copy shows with row 2, chosen above, checked.
		assertFalse(open.getBooleanExtra("update", false));
		SettingsSetChart stored = Robolectric.buildActivity(SettingsSetChart.class, open).setup().get();
		ListView storedList = (ListView) stored.findViewById(R.id.lv_charts);
		assertTrue(WallpaperHost.waitFor(() -> storedList.getAdapter() != null, 5000));
		WallpaperHost.waitFor(() -> false, 200);
		assertTrue(((RadioButton) storedList.getChildAt(2).findViewById(R.id.btn_check)).isChecked());
	}

	@Test
	public void aFailedChartListLoadOffersRetryAndCancel() throws Exception {
		WallpaperHost.startServer();
		// Built with no update extra and no stored list; the load fails and shows the network
		// failure dialog.
		SettingsSetChart charts = Robolectric.buildActivity(SettingsSetChart.class).setup().get();
		assertTrue(WallpaperHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
		Dialog failed = ShadowDialog.getLatestDialog();
		assertEquals(charts.getString(R.string.dialog_network_fail), ((TextView) failed.findViewById(R.id.tv_title)).getText().toString());

		// OK closes the dialog and retries; the retry fails again and a new dialog appears, whose
		// cancel finishes the screen.
		failed.findViewById(R.id.ll_ok).performClick();
		assertFalse(failed.isShowing());
		assertTrue(WallpaperHost.waitFor(() -> ShadowDialog.getLatestDialog() != failed, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel).performClick();
		assertTrue(charts.isFinishing());

		// an update that fails keeps the stored list for later loads
		SharedPreferences stored = charts.getSharedPreferences("ChartData", 0);
		String list = "{\"charts\":[{\"title\":\"Stored\",\"items\":[]}]}";
		stored.edit().putString("ChartData", list).commit();
		// With the fetch unreachable, a forced update fails and shows its dialog, but the stored
		// ChartData string must come through unchanged.
		System.setProperty("stringGetter.base", "http://127.0.0.1:1");
		Robolectric.buildActivity(SettingsSetChart.class, new Intent().putExtra("update", true)).setup();
		assertTrue(WallpaperHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertEquals(list, stored.getString("ChartData", null));
		WallpaperHost.startServer();
	}

	@Test
	public void theChartUpdateScreenChecksTheStoredIntervalAndSavesTheChosenOne() throws Exception {
		SettingsMain settings = openSettings();
		settings.findViewById(R.id.ll_chartupdate).performClick();
		Intent open = started();
		// The arrays line up by index: row, radio, hours stored and name string for manual, 1, 2,
		// 6 and 24 hours.
		int[] rows = { R.id.rl_update_manual, R.id.rl_update_interval_1, R.id.rl_update_interval_2, R.id.rl_update_interval_6, R.id.rl_update_interval_24 };
		int[] checks = { R.id.btn_check_update_manual, R.id.btn_check_update_interval_1, R.id.btn_check_update_interval_2, R.id.btn_check_update_interval_6, R.id.btn_check_update_interval_24 };
		int[] hours = { 0, 1, 2, 6, 24 };
		int[] names = { R.string.settings_chartupdate_manual, R.string.settings_chartupdate_interval_1, R.string.settings_chartupdate_interval_2,
				R.string.settings_chartupdate_interval_6, R.string.settings_chartupdate_interval_24 };
		// Each round opens the screen fresh, checks that only the stored interval's radio is on,
		// then picks row (i+2)%5. The rounds pick 2, 6 and 24 hours, then manual, then 1, so every
		// row gets used and each round checks the choice made in the one before.
		for (int i = 0; i < rows.length; i++) {
			SettingsSetChartUpdate update = Robolectric.buildActivity(SettingsSetChartUpdate.class, open).setup().get();
			int stored = Prefs.getChartUpdateInterval(update);
			for (int j = 0; j < checks.length; j++) {
				assertEquals(hours[j] == stored, ((RadioButton) update.findViewById(checks[j])).isChecked());
			}
			update.findViewById(rows[(i + 2) % rows.length]).performClick();
			assertEquals(hours[(i + 2) % rows.length], Prefs.getChartUpdateInterval(update));
			assertEquals(update.getString(names[(i + 2) % rows.length]), Prefs.getChartUpdateIntervalName(update));
			assertTrue(update.isFinishing());
		}
	}

	@Test
	public void theManualUpdateRowClearsTheChartOnLeavingSoTheWallpaperLoadsItAgain() throws Exception {
		WallpaperHost host = WallpaperTest.loaded();
		WallpaperHost.setLiveWallpaper();
		// Interval 0 is manual, which makes the update row show.
		host.service.getSharedPreferences("ChartUpdateInterval", 0).edit().putInt("ChartUpdateInterval", 0).commit();
		ActivityController<SettingsMain> controller = Robolectric.buildActivity(SettingsMain.class).setup();
		SettingsMain settings = controller.get();
		View update = settings.findViewById(R.id.ll_do_update);
		ImageView icon = (ImageView) settings.findViewById(R.id.iv_do_update);

		// Clicks toggle the row's icon between stop and play, and the third click leaves it on
		// stop. Pausing then empties the shared chart list, and when the engine turns visible it
		// loads all three songs again within 20 seconds.
		update.performClick();
		assertEquals(R.drawable.ic_update_stop, shadowOf(icon.getDrawable()).getCreatedFromResId());
		update.performClick();
		assertEquals(R.drawable.ic_update_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
		update.performClick();
		controller.pause();
		assertEquals(0, WallPaperService.charts.size());
		host.engine.onVisibilityChanged(true);
		assertTrue(host.waitForChart(20000));
		assertEquals(3, WallPaperService.charts.size());

		// With the service marked running, the click shows the busy dialog instead.
		WallPaperService.running = true;
		update.performClick();
		assertEquals(settings.getString(R.string.dialog_on_update_progress),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		WallPaperService.running = false;
	}

	@Test
	public void thePluginsRowSearchesTheStoreForTheAppsPlugins() throws Exception {
		SettingsMain settings = openSettings();
		settings.findViewById(R.id.rl_plugins).performClick();
		Intent search = started();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=com.torvavo", search.getDataString());
	}

	@Test
	public void theNoticesRowStoresTheNoticesVersionAndShowsTheNoticesPage() throws Exception {
		SettingsMain settings = openSettings();
		settings.findViewById(R.id.rl_notices).performClick();
		// Opening notices stores the server's notices version, 1, before the page opens.
		assertEquals(1, Prefs.getNoticeVersion(settings));
		SettingsNotices notices = Robolectric.buildActivity(SettingsNotices.class, started()).setup().get();
		WebView web = (WebView) notices.findViewById(R.id.webview);
		// The page URL is the server base plus /notices with the language code, which is en under
		// the test's locale.
		assertEquals(WallpaperHost.startServer().base() + "/notices?lang=en", shadowOf(web).getLastLoadedUrl());

		// Progress below 100 keeps the spinner visible, and 100 hides it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(View.VISIBLE, notices.findViewById(R.id.progress).getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, notices.findViewById(R.id.progress).getVisibility());

		// A watch URL is handed to an activity and reported as handled; any other URL loads in the
		// web view and starts nothing.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.youtube.com/watch?v=bn001"));
		assertEquals("http://www.youtube.com/watch?v=bn001", started().getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://notices.chart.test/2");
		assertEquals("http://notices.chart.test/2", shadowOf(web).getLastLoadedUrl());
		assertNull(started());

		// When the web view can go back, BACK steps back inside it and is reported as consumed.
		shadowOf(web).setCanGoBack(true);
		assertTrue(notices.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void theVersionRowOpensANewerAppsDownloadOnceThenTheVersionScreen() throws Exception {
		SettingsMain settings = openSettings();
		// The server's app version 2 is newer than the installed one, so the first click opens the
		// download URL and stores 2; with 2 stored, the next click opens the version screen.
		settings.findViewById(R.id.rl_version).performClick();
		assertEquals("http://apps.chart.test/download", started().getDataString());
		assertEquals(2, Prefs.getAppVersionCode(settings));

		settings.findViewById(R.id.rl_version).performClick();
		SettingsVersion version = Robolectric.buildActivity(SettingsVersion.class, started()).setup().get();
		assertEquals("Current Version : 1.0", ((TextView) version.findViewById(R.id.tv_current_version)).getText().toString());
		assertEquals("Latest Version : 1.0", ((TextView) version.findViewById(R.id.tv_latest_version)).getText().toString());
	}
}
