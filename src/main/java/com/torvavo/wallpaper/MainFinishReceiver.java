/*
 * Finishes the Main it was built with on any broadcast it receives; the intent itself is never
 * checked.
 */
package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainFinishReceiver extends BroadcastReceiver {
	final Main main;

	MainFinishReceiver(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		main.finish();
	}
}
