/*
 * Starts or stops fast stepping through the chart. A broadcast with start true calls
 * fastUpdateAlbumArt with its forward extra, true when absent; any other broadcast clears
 * fastUpdating, which ends FastMoveRunnable's loop.
 */
package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavo.m.util.Logger;

final class FastMoveReceiver extends BroadcastReceiver {

    final AlbumArtEngine host;

    FastMoveReceiver(AlbumArtEngine engine) {
        super();
        host = engine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.verbose(getClass(), "===============  mainFastMoveReceiver onReceive ===================");
        if (intent.getBooleanExtra("start", false)) {
            host.fastUpdateAlbumArt(intent.getBooleanExtra("forward", true));
        } else {
            host.fastUpdating = false;
        }
    }
}
