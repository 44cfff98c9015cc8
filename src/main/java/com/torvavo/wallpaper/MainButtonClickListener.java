/*
 * Opens the player in Main when the view it is attached to is clicked.
 */
package com.torvavo.wallpaper;

import android.view.View;

final class MainButtonClickListener implements android.view.View.OnClickListener {
	final Main main;

	MainButtonClickListener(Main main) {
		this.main = main;
	}

	public final void onClick(View v) {
		main.openPlayer();
	}
}
