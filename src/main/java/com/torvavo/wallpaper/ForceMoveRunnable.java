package com.torvavo.wallpaper;

import android.content.Intent;

import com.torvavo.m.util.Logger;

final class ForceMoveRunnable implements Runnable {
    final Main main;
    private final boolean forward;

    ForceMoveRunnable(Main main, boolean forward) {
        super();
        this.main = main;
        this.forward = forward;
    }


    /**
     * Sends a FORCE_MOVE broadcast every 200 ms while fastMoving is set. The first one goes out only
     * after the first sleep.
     */
    public final void run() {
        try {
            while(main.fastMoving) {
                Thread.sleep(200L);

                Intent intent = new Intent(Main.class.getName() + ".FORCE_MOVE");
                intent.putExtra("forward", forward);
                main.sendBroadcast(intent);
            }
        } catch(Exception e) {
            Logger.errorWithThrowable(getClass(), "", e);
        }
    }
}
