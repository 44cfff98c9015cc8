package com.torvavo.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.setting.SettingsVersion;

/**
 * Opens the version screen, or the release page when a newer version has a link.
 */
final class VersionClickListener implements View.OnClickListener {
   final SettingsMain settings;

   VersionClickListener(SettingsMain settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      String name;
      int mode;
      SharedPreferences preferences;
      SharedPreferences.Editor editor;
      // Both a newer version and a non-null link are needed. The version is stored first, so the
      // link opens only once for each version.
      if (settings.appVersion > Prefs.getAppVersionCode(settings.getApplicationContext()) && settings.versionsText != null) {
         Context context = settings.getApplicationContext();
         int appVersion = settings.appVersion;
         name = "AppVersionCode";
         mode = 0;
         preferences = context.getSharedPreferences(name, mode);
         editor = preferences.edit();
         editor.putInt("AppVersionCode", appVersion);
         editor.commit();
         Uri parse = Uri.parse(settings.versionsText);
         Intent phrase = new Intent("android.intent.action.VIEW", parse);
         settings.startActivity(phrase);
      }
      else {
         Intent phrase = new Intent(settings.getApplicationContext(), SettingsVersion.class);
         settings.startActivity(phrase);
      }
   }
}
