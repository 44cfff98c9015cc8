/*
 * Picks manual update: saves 0 with its label through saveUpdateInterval, which checks the manual
 * radio for any unmatched value, then finishes the screen.
 */
package com.torvavo.m.setting;

import android.view.View;

import com.torvavo.wallpaper.R;

final class ManualUpdateClickListener
implements View.OnClickListener {

final SettingsSetChartUpdate activity;

ManualUpdateClickListener(final SettingsSetChartUpdate activity) {
	this.activity = activity;
}

@Override
public final void onClick(final View v) {
	this.activity.saveUpdateInterval(0, this.activity
			.getString(R.string.settings_chartupdate_manual));
	this.activity.finish();
}
}
