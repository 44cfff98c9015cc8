/*
 * Sends a GET_LYRICS intent carrying the current track's artist, album and title as extras keyed
 * by the MediaStore audio column names.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.provider.MediaStore.Audio;
import android.view.View;

final class LyricsClickListener implements View.OnClickListener {
    final Main main;

    LyricsClickListener(Main main) {
        super();
        this.main = main;
    }


    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("com.torvavo.intent.action.GET_LYRICS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Audio.Media.ARTIST, main.currentTrack.artist);
        intent.putExtra(Audio.Media.ALBUM, main.currentTrack.album);
        intent.putExtra(Audio.Media.TITLE, main.currentTrack.title);
        // A direct start is used only when some activity resolves the intent. With no match, the
        // chooser titled dialog_search_lyric is used, since a direct start would throw
        // ActivityNotFoundException.
        if(main.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
            main.startActivity(intent);
        else
            main.startActivity(Intent.createChooser(intent, main.getString(R.string.dialog_search_lyric)));
    }
}
