/*
 * Starts a VIEW intent on the vnd.youtube scheme, also passing the id as the VIDEO_ID extra. If
 * starting it throws, as when no installed app handles that scheme, it opens the mobile watch page
 * for the same id instead.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torvavo.model.YouTubeMediaBean;

/**
 * Plays a row's video in the YouTube app, falling back to the mobile web page.
 */
final class YouTubeClickListener implements View.OnClickListener {
   private final YouTubeMediaBean video;
   final YouTubeAdapter adapter;

   YouTubeClickListener(YouTubeAdapter youTubeAdapter, YouTubeMediaBean bean) {
      adapter = youTubeAdapter;
      video = bean;
   }

   @Override
   public final void onClick(View view) {
      // Set before either start, so the flag is true whether the app or the web page opens, and
      // also when both starts throw.
      Main.startedActivity = true;
      try {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + video.videoId));
         intent.putExtra("VIDEO_ID", video.videoId);
         adapter.owner.context.startActivity(intent);
      } catch( Exception e ) {
         adapter.owner.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://m.youtube.com/watch?v=" + video.videoId)));
      }
   }
}
