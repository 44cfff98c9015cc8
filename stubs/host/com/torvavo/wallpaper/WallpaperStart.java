// The start: runs the wallpaper under Robolectric as its host does, against the stand-in server
// over stubs/data. It prints the chart and the current song, and saves the wallpaper's frame and
// the launcher screen (SettingsMain) as PNG files under target/. Run it with
//   mvn test -Dtest=WallpaperStart
// The normal test run leaves it out.
package com.torvavo.wallpaper;

import com.torvavo.model.MusicBean;
import com.torvavo.m.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void start() throws Exception {
		WallpaperHost host = new WallpaperHost();
		if (!host.waitForChart(30000)) {
			System.out.println("The chart did not load in time.");
		}
		System.out.println("Chart " + Prefs.getChartIndex(host.service) + ", " + WallPaperService.charts.size() + " songs:");
		for (MusicBean song : WallPaperService.charts) {
			System.out.println("  " + song.rank + ". " + song.title + " - " + song.artist + " (" + song.imgName + ")");
		}
		MusicBean current = WallPaperService.charts.isEmpty() ? null : WallPaperService.charts.get(WallPaperService.selectedIndex);
		System.out.println("Current song: " + (current == null ? "none" : current.rank + ". " + current.title + " - " + current.artist));
		WallpaperHost.savePng(host.frame, "target/start/wallpaper.png");

		SettingsMain settings = Robolectric.buildActivity(SettingsMain.class).setup().get();
		WallpaperHost.waitFor(() -> false, 1500);
		WallpaperHost.savePng(WallpaperHost.capture(settings), "target/start/settings.png");
		System.out.println("Saved target/start/wallpaper.png and target/start/settings.png");
	}
}
