/*
 * Saves lyrics sent by broadcast: it reads the artist, title and lyric extras, logs every extra,
 * and stores the lyric for that title and artist through MusicDb.
 */
package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavo.m.db.MusicDb;
import com.torvavo.m.util.Logger;

final class LyricsReceiver extends BroadcastReceiver {

    final AlbumArtEngine host;

    LyricsReceiver(final AlbumArtEngine engine) {
        super();
        host = engine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.error(getClass(), "-----------------  lyricsReceiver onReceive !!!!!!!!!!!!!!!!!!!!! ----------------");

        String artist = intent.getStringExtra("artist");
        String title = intent.getStringExtra("title");
        // The album extra is read but plays no part in how the lyric is stored.
        intent.getStringExtra("album");
        String lyric = intent.getStringExtra("lyric");

        // Each extra is read from the intent again for logging, so the logs show the raw values.
        Logger.error(getClass(), (new StringBuilder()).append("artist : ").append(intent.getStringExtra("artist")).toString());
        Logger.error(getClass(), (new StringBuilder()).append("title : ").append(intent.getStringExtra("title")).toString());
        Logger.error(getClass(), (new StringBuilder()).append("album : ").append(intent.getStringExtra("album")).toString());
        Logger.error(getClass(), (new StringBuilder()).append("lyric : ").append(intent.getStringExtra("lyric")).toString());

        // A broadcast without a lyric extra stores nothing; artist and title are passed on as they
        // are, null or not.
        if (lyric != null) {
            Logger.debug(ChartPagerAdapter.class, (new StringBuilder()).append("lyric : ").append(lyric).toString());
            MusicDb.saveLyrics(host.wallpaperService.getApplicationContext(), title, artist, lyric);
        }
    }
}
