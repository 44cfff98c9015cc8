package com.torvavo.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.setting.SettingsNotices;

/**
 * Opens the notices screen and first marks the current notices version as seen.
 */
final class NoticesClickListener implements View.OnClickListener {
   final SettingsMain settings;

   NoticesClickListener(SettingsMain settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      // The version is only written when it is newer, so the stored value never decreases here.
      if (settings.noticesVersion > Prefs.getNoticeVersion(settings.getApplicationContext())) {
         Context context = settings.getApplicationContext();
         int noticesVersion = settings.noticesVersion;
         SharedPreferences preferences = context.getSharedPreferences("NoticeVersion", 0);
         SharedPreferences.Editor editor = preferences.edit();
         editor.putInt("NoticeVersion", noticesVersion);
         editor.commit();
      }
      Intent phrase = new Intent(settings.getApplicationContext(), SettingsNotices.class);
      settings.startActivity(phrase);
   }
}
