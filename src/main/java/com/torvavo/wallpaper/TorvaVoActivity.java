/*
 * Base activity that registers a FinishReceiver for the package's FINISH action in onCreate and
 * unregisters it in onDestroy; subclasses call both super methods, which keeps registration and
 * unregistration paired.
 */
package com.torvavo.wallpaper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

public class TorvaVoActivity extends Activity {

    BroadcastReceiver receiver = new FinishReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerReceiver(receiver, new IntentFilter(getPackageName() + ".FINISH"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);

        super.onDestroy();
    }

}
