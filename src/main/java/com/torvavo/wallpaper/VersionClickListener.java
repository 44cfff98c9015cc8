/*
 * Click handler on the settings screen that either opens the download URL or opens
 * SettingsVersion. The download path is taken when settings.appVersion exceeds the code from
 * Prefs.getAppVersionCode and settings.downloadUrl is not null. In that case it first stores the
 * new code under "AppVersionCode", then opens the URL with a view intent.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.setting.SettingsVersion;

final class VersionClickListener implements View.OnClickListener {
   final SettingsMain settings;

   VersionClickListener(SettingsMain settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      if (settings.appVersion > Prefs.getAppVersionCode(settings.getApplicationContext()) && settings.downloadUrl != null) {
         SharedPreferences.Editor editor = settings.getApplicationContext().getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).edit();
         editor.putInt("AppVersionCode", settings.appVersion);
         editor.commit();
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(settings.downloadUrl));
         settings.startActivity(intent);
      }
      else {
         Intent intent = new Intent(settings.getApplicationContext(), SettingsVersion.class);
         settings.startActivity(intent);
      }
   }
}
