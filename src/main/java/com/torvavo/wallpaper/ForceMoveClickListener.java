/*
 * Broadcasts an intent whose action is Main's class name plus .FORCE_MOVE, with forward set to
 * false to ask for a backward move, then vibrates.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;

import com.torvavo.m.util.Utils;

final class ForceMoveClickListener implements android.view.View.OnClickListener {
	final Main main;

	ForceMoveClickListener(Main main) {
		this.main = main;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(Main.class.getName() + ".FORCE_MOVE");
		intent.putExtra("forward", false);
		main.sendBroadcast(intent);
		Utils.vibrate(main.getApplicationContext());
	}
}
