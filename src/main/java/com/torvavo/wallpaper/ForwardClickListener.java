/*
 * Single forward step on click: broadcasts one FORCE_MOVE intent with forward true, the same
 * intent ForceMoveRunnable repeats every 200 ms, then vibrates.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;

import com.torvavo.m.util.Utils;

final class ForwardClickListener implements View.OnClickListener {
	final Main main;

	ForwardClickListener(Main main) {
		this.main = main;
	}


	public final void onClick(View v) {
		Intent intent = new Intent(Main.class.getName() + ".FORCE_MOVE");
        intent.putExtra("forward", true);
        main.sendBroadcast(intent);
        Utils.vibrate(main.getApplicationContext());
	}
}
