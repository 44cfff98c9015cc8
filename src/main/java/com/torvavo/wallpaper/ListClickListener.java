/*
 * Click handler that holds a Main reference. A click only writes a fixed message through
 * Logger.error and leaves the activity untouched.
 */
package com.torvavo.wallpaper;

import android.view.View;

import com.torvavo.m.util.Logger;

final class ListClickListener implements View.OnClickListener {
    final Main mainActivity;

    ListClickListener(Main main) {
        this.mainActivity = main;
    }

    @Override
    public final void onClick(View view) {
        Logger.error(Main.class, "----click------ ll_list");
    }
}
