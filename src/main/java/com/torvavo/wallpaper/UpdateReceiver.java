/*
 * On any broadcast it receives, ignoring the intent's contents, Main rebuilds its views with
 * initViews and then starts a drag move, in that order.
 */
package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavo.m.util.Logger;

final class UpdateReceiver extends BroadcastReceiver {
	final Main main;

	UpdateReceiver(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.info(
				Main.class,
				"------------------ updateReceiver ------------------------------------");
		main.initViews();
		main.startDragMove();
	}
}
