/*
 * Redraws the host frame 100 ms after it starts running; an interrupt or failure skips the redraw.
 */
package com.torvavo.wallpaper;

final class DelayedRedrawRunnable implements Runnable {

    final AlbumArtEngine host;

    DelayedRedrawRunnable(AlbumArtEngine engine) {
        super();
        host = engine;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(100);
            host.drawFrame();
        } catch (Exception exception) { }
    }
}
