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
        boolean flag = intent.getBooleanExtra("start", false);
        if (flag) {
            boolean flagN = intent.getBooleanExtra("forward", true);
            host.fastUpdateAlbumArt(flagN);
        } else {
            host.fastUpdating = false;
        }
    }
}
