/*
 * Picks the 24-hour interval: saves 24 with its label through saveUpdateInterval, which also
 * checks the matching radio button, then finishes the screen.
 */
package com.torvavo.m.setting;

import android.view.View;

import com.torvavo.wallpaper.R;

final class Interval24ClickListener
implements View.OnClickListener {

final SettingsSetChartUpdate activity;

Interval24ClickListener(final SettingsSetChartUpdate activity) {
	this.activity = activity;
}

@Override
public final void onClick(final View v) {
	this.activity.saveUpdateInterval(24, this.activity
			.getString(R.string.settings_chartupdate_interval_24));
	this.activity.finish();
}
}
