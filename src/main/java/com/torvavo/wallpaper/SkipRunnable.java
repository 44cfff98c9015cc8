/*
 * When run, moves one track in the direction given by the intent's forward extra, true when
 * absent; any throw is logged rather than passed on.
 */
package com.torvavo.wallpaper;

import android.content.Intent;

import com.torvavo.m.util.Logger;

final class SkipRunnable implements Runnable {

    final AlbumArtEngine host;
    private final Intent intent;

    SkipRunnable(AlbumArtEngine engine, Intent intent) {
        host = engine;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            host.changeTrack(intent.getBooleanExtra("forward", true));
        } catch (Throwable e) {
            Logger.errorWithThrowable(getClass(), "", e);
        }
    }
}
