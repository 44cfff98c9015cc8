/*
 * Opens the SettingsMain activity from Main with an explicit intent built on the application
 * context.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final Main main;

	SettingsClickListener(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(main.getApplicationContext(), SettingsMain.class);
		main.startActivity(intent);
	}
}
