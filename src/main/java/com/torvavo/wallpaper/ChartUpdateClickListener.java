/*
 * Click handler on the settings screen that opens SettingsSetChartUpdate through an explicit
 * intent built on the application context, with no extras.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;

import com.torvavo.m.setting.SettingsSetChartUpdate;

final class ChartUpdateClickListener implements View.OnClickListener {
   final SettingsMain settings;

   ChartUpdateClickListener(SettingsMain settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(settings.getApplicationContext(), SettingsSetChartUpdate.class);
      settings.startActivity(intent);
   }
}
