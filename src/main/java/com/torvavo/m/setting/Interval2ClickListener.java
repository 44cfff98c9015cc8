/*
 * Picks the two-hour interval: saves 2 with its label through saveUpdateInterval, which also
 * checks the matching radio button, then finishes the screen.
 */
package com.torvavo.m.setting;

import android.view.View;

import com.torvavo.wallpaper.R;

final class Interval2ClickListener
implements View.OnClickListener {

final SettingsSetChartUpdate activity;

Interval2ClickListener(final SettingsSetChartUpdate activity) {
	this.activity = activity;
}

@Override
public final void onClick(final View v) {
	this.activity.saveUpdateInterval(2, this.activity
			.getString(R.string.settings_chartupdate_interval_2));
	this.activity.finish();
}
}
