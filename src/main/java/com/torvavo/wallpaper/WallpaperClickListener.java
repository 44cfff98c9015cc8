/*
 * Click handler on the settings screen that switches the wallpaper according to
 * settings.wallpaperSet. When the flag is true, it restores the image file at user_dir plus
 * user_wallpaper under external storage through WallpaperManager, clears the flag and shows the
 * unchecked icon. If that file is missing or restoring fails, it opens the system wallpaper picker
 * instead. When the flag is false, it opens the live wallpaper chooser and starts
 * EnableDialogTask.
 */
package com.torvavo.wallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.torvavo.m.util.Logger;

import java.io.File;
import java.io.FileInputStream;

final class WallpaperClickListener implements View.OnClickListener {
   final SettingsMain settings;

   WallpaperClickListener(SettingsMain settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      if (settings.wallpaperSet) {
         try {
            File userwallpaper = new File(Environment.getExternalStorageDirectory() + settings.getString(R.string.user_dir) + settings.getString(R.string.user_wallpaper));
            if (userwallpaper.exists()) {
               WallpaperManager wallpaperManager = WallpaperManager.getInstance(settings.getApplicationContext());
               FileInputStream in = new FileInputStream(Environment.getExternalStorageDirectory() + settings.getString(R.string.user_dir) + settings.getString(R.string.user_wallpaper));
               try {
                  wallpaperManager.setStream(in);
               } finally {
                  // Closing in finally releases the file even when setStream throws; that
                  // exception then reaches the outer catch and the picker opens, leaving the flag
                  // true.
                  in.close();
               }
               settings.wallpaperSet = false;
               ((ImageView)settings.findViewById(R.id.iv_enable)).setImageResource(R.drawable.btn_check_off);
            } else {
               Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
               settings.startActivity(intent);
            }
         } catch(Exception e) {
            Logger.errorWithThrowable(getClass(), "wallpaper set e", e);
            Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
            settings.startActivity(intent);
         }
      } else {
         Intent intent = new Intent();
         intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
         settings.startActivity(intent);
         // The empty Uri array only fills execute's varargs; the task ignores its parameters.
         new EnableDialogTask(this).execute(new Uri[0]);
      }
   }
}
