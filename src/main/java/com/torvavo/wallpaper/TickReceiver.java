/*
 * On each broadcast, starts a chart load when the chart is empty. Otherwise it counts ticks and
 * reloads once the count passes the update interval while Main.isForeground is false.
 */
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
                host.chartLoader.ensureWorker();
            } else if (host.wallpaperService.updateIntervalMinutes != 0) {
                host.minutesSinceLoad++;
                if (!Main.isForeground && host.minutesSinceLoad > host.wallpaperService.updateIntervalMinutes) {
                    host.chartLoader.ensureWorker();
                }
            }
        } catch (Exception e) { }

    }
}
