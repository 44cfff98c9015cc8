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
            long l = 100;
            Thread.sleep(l);
            host.drawFrame();
        } catch (Exception exception) { }
    }
}
