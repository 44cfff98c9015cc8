package com.torvavo.wallpaper;

final class FastMoveRunnable implements Runnable {

    final AlbumArtEngine host;
    private final boolean forward;

    FastMoveRunnable(AlbumArtEngine engine, boolean flag) {
        host = engine;
        forward = flag;
    }

    @Override
    public final void run() {
        long l = 100L;
        do {
            if (!host.fastUpdating) {
                return;
            }
            try {
                host.changeTrack(forward);
                Thread.sleep(l);
            } catch (Exception exception) { }
        } while (true);
    }
}
