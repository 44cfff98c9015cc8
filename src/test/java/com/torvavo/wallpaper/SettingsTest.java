package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void launcherActivityOpensWithTheAppsResourcesAndFonts() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SettingsMain.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name);

		SettingsMain settings = Robolectric.buildActivity(SettingsMain.class, launcher).setup().get();

		assertTrue(settings.getApplication() instanceof AR);
		assertNotNull(AR.lightFont);
		assertNotNull(AR.helveticaBoldFont);
		for (int row : new int[] { R.id.rl_enable, R.id.rl_chart, R.id.ll_chartupdate, R.id.rl_plugins, R.id.rl_notices, R.id.rl_version }) {
			assertEquals(View.VISIBLE, settings.findViewById(row).getVisibility());
		}
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
		assertEquals(settings.getString(R.string.settings_chartupdate_interval_1),
				((TextView) settings.findViewById(R.id.tv_chart_update)).getText().toString());
	}
}
