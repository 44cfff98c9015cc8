package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver2 extends BroadcastReceiver {
	final Main main;

	FinishReceiver2(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		main.finish();
	}
}
