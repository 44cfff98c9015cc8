/*
 * Shows the version screen; the "Current Version : " and "Latest Version : " labels are both
 * filled with the same installed version name from Utils.getAppVersionName.
 */
package com.torvavo.m.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.torvavo.wallpaper.TorvaVoActivity;
import com.torvavo.wallpaper.R;
import com.torvavo.m.util.Utils;

public class SettingsVersion extends TorvaVoActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_version);
		final TextView current = (TextView) this.findViewById(R.id.tv_current_version);
		final TextView latest = (TextView) this.findViewById(R.id.tv_latest_version);
		current.setText("Current Version : " + Utils.getAppVersionName(this.getApplicationContext()));
		latest.setText("Latest Version : " + Utils.getAppVersionName(this.getApplicationContext()));
	}
}
