/*
 * Finishes the activity it was built with whenever it receives a broadcast; which broadcasts
 * arrive depends on where it is registered.
 */
package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
	final TorvaVoActivity activity;

	FinishReceiver(TorvaVoActivity torvavoActivity) {
		this.activity = torvavoActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
