/*
 * Click handler that opens a chooser for the EDIT_MUSIC action on a stored audio path, then closes
 * the owning DownFinishedActivity.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DownFinishedEditListener implements android.view.View.OnClickListener {
    final DownFinishedActivity activity;
    private final String path;
    
    DownFinishedEditListener(DownFinishedActivity downfinishedactivity, String s) {
        super();
        activity = downfinishedactivity;
        path = s;
    }


    public final void onClick(View v) {
        // Without the file's uri there is nothing to edit.
        if (path == null)
            return;
        Intent intent = new Intent("com.torvavo.intent.action.EDIT_MUSIC");
        intent.setDataAndType(Uri.parse(path.replaceAll("file://", "")),
                "audio/*");
        activity.startActivity(Intent.createChooser(intent,
                activity.getString(R.string.down_finished_edit)));
        // Finishes right after launching the chooser, whether or not an app is picked.
        activity.finish();
    }

}
