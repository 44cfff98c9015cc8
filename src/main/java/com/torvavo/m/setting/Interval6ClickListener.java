/*
 * Picks the six-hour interval: saves 6 with its label through saveUpdateInterval, which also
 * checks the matching radio button, then finishes the screen.
 */
package com.torvavo.m.setting;

import android.view.View;

import com.torvavo.wallpaper.R;

final class Interval6ClickListener
implements View.OnClickListener {

final SettingsSetChartUpdate activity;

Interval6ClickListener(final SettingsSetChartUpdate activity) {
	this.activity = activity;
}

@Override
public final void onClick(final View v) {
	this.activity.saveUpdateInterval(6, this.activity
			.getString(R.string.settings_chartupdate_interval_6));
	this.activity.finish();
}
}
