/*
 * Steps the track in one direction every 100 ms until host.fastUpdating is false; the flag is
 * checked before each step, and failures do not stop the loop.
 */
package com.torvavo.wallpaper;

final class FastMoveRunnable implements Runnable {

    final AlbumArtEngine host;
    private final boolean forward;

    FastMoveRunnable(AlbumArtEngine engine, boolean forward) {
        host = engine;
        this.forward = forward;
    }

    @Override
    public final void run() {
        do {
            if (!host.fastUpdating) {
                return;
            }
            try {
                host.changeTrack(forward);
                Thread.sleep(100L);
            } catch (Exception exception) { }
        } while (true);
    }
}
