/*
 * An activity that marks itself visible through a static flag while resumed and finishes as soon
 * as it is paused, so each instance lasts for a single foreground stay.
 */
package com.torvavo.wallpaper;

import android.os.Bundle;

import com.torvavo.m.util.Logger;

public class FullAlbumartView extends TorvaVoActivity {
    
    static boolean visible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Logger.info(Main.class, "---------------------------- FullAlbumartView onResume ------------------------------------");

        super.onResume();

        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        
        finish();
    }

}
