/*
 * Background task that WallpaperClickListener starts right after it opens the live wallpaper
 * chooser. It sleeps 300 ms off the main thread, then opens EnableDialogActivity on the main
 * thread. The title and message extras follow settings.wallpaperSet as it is when the sleep ends,
 * not when the task was created.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.os.AsyncTask;

import com.torvavo.m.setting.EnableDialogActivity;

final class EnableDialogTask extends AsyncTask {
   final WallpaperClickListener owner;

   EnableDialogTask(WallpaperClickListener wallpaperclicklistener) {
      super();
      owner = wallpaperclicklistener;
   }

   private static Boolean pauseBriefly() {
      try {
         Thread.sleep(300L);
      } catch(InterruptedException e) {}
      return Boolean.valueOf(true);
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return pauseBriefly();
   }

   @Override
   protected final void onPostExecute(Object result) {
      Intent intent = new Intent(owner.settings.getApplicationContext(), EnableDialogActivity.class);
      if (owner.settings.wallpaperSet) {
         intent.putExtra("title", owner.settings.getApplicationContext().getString(R.string.dialog_enable_title_disable));
         intent.putExtra("msg", owner.settings.getApplicationContext().getString(R.string.dialog_enable_msg_disable));
      } else {
         intent.putExtra("title", owner.settings.getApplicationContext().getString(R.string.dialog_enable_title_enable));
         intent.putExtra("msg", owner.settings.getApplicationContext().getString(R.string.dialog_enable_msg_enable));
      }
      owner.settings.startActivity(intent);
   }
}
