package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torvavo.m.util.Utils;

/**
 * Plays the downloaded file in an audio viewer and then finishes the activity.
 */
final class OpenFileClickListener implements View.OnClickListener {
   private final String title;
   final DownFinishedActivity activity;
   private final String artist;

   OpenFileClickListener(DownFinishedActivity downfinishedactivity, String artist, String title) {
      super();
      activity = downfinishedactivity;
      this.artist = artist;
      this.title = title;
   }

   @Override
   public final void onClick(View view) {
      // The track URI is resolved from the artist and the title when clicked, not when the
      // listener is built.
      Uri uri = Utils.findTrackUri(activity.getApplicationContext(), artist, title);
      Intent intent = new Intent("android.intent.action.VIEW");
      // The audio type is set together with the data, because setting them one after the other
      // would clear the first.
      intent.setDataAndType(uri, "audio/*");
      activity.startActivity(intent);
      activity.finish();
   }
}
