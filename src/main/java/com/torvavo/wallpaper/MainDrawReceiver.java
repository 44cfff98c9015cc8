/*
 * Redraws the wallpaper on each broadcast. The title bitmap for the selected chart index is
 * rebuilt first, so drawFrame runs after it is current.
 */
package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavo.m.util.Logger;

final class MainDrawReceiver extends BroadcastReceiver {

    final AlbumArtEngine host;

    MainDrawReceiver(AlbumArtEngine engine) {
        super();
        host = engine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.verbose(getClass(), "===============  mainDrawReceiver onReceive ===================");
        host.buildTitleBitmap(WallPaperService.selectedIndex);
        host.drawFrame();
    }
}
