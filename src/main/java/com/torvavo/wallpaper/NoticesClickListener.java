/*
 * Click handler on the settings screen that always opens SettingsNotices. Before that, it stores
 * settings.noticesVersion under "NoticeVersion" when that value is greater than the one
 * Prefs.getNoticeVersion returns.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.setting.SettingsNotices;

final class NoticesClickListener implements View.OnClickListener {
   final SettingsMain settings;

   NoticesClickListener(SettingsMain settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      // An equal or lower version writes nothing.
      if (settings.noticesVersion > Prefs.getNoticeVersion(settings.getApplicationContext())) {
         SharedPreferences.Editor editor = settings.getApplicationContext().getSharedPreferences("NoticeVersion", Context.MODE_PRIVATE).edit();
         editor.putInt("NoticeVersion", settings.noticesVersion);
         editor.commit();
      }
      Intent intent = new Intent(settings.getApplicationContext(), SettingsNotices.class);
      settings.startActivity(intent);
   }
}
