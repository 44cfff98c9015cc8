package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavo.m.util.Logger;

final class TickReceiver extends BroadcastReceiver {

    final AlbumArtEngine host;

    TickReceiver(AlbumArtEngine engine) {
        super();
        host = engine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.verbose(getClass(), "------------------------ tick !!!! --------------------");
        try {
            if (WallPaperService.charts.size() == 0) {
                host.storageHelper.ensureWorker();
            } else if (host.wallpaperService.pendingIndex != 0) {
                host.lastChangeTime = 1 + host.lastChangeTime;
                if (!Main.isForeground && host.lastChangeTime > host.wallpaperService.pendingIndex) {
                    host.storageHelper.ensureWorker();
                }
            }
        } catch (Exception e) { }

    }
}
