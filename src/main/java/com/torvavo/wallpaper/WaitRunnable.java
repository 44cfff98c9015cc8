/*
 * Counts Main.moveState down by one every 100 ms until it is no longer positive. It then posts
 * UiRefreshRunnable to the UI thread, but only if Main is in the foreground.
 */
package com.torvavo.wallpaper;

import com.torvavo.m.util.Logger;

final class WaitRunnable implements Runnable {
    final Main main;

    WaitRunnable(Main main) {
        super();
        this.main = main;
    }


    public final void run() {
        try{
            // A moveState of 5 gives about 500 ms before the refresh; raising moveState elsewhere
            // meanwhile extends the wait.
            while(main.moveState > 0) {
                Thread.sleep(100L);
                main.moveState = main.moveState - 1;
                Logger.debug(getClass(), "wait : " + main.moveState);
            }
            if(Main.isForeground)
                main.runOnUiThread(new UiRefreshRunnable(this));
        }catch(Exception e){
            Logger.errorWithThrowable(getClass(), "", e);
        }
    }
}
