/*
 * Click handler on the settings screen that opens chart setup unless the wallpaper service is
 * running. While the service runs it shows an OkDialog whose OK button only dismisses it.
 * Otherwise it compares the screen's chartVersion with Prefs.getChartVersion, stores a newer value
 * under "ChartVersion", and marks the launch of SettingsSetChart as an update.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torvavo.m.dialog.OkDialog;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.setting.SettingsSetChart;

final class ChartClickListener implements View.OnClickListener {
   final SettingsMain settings;

   ChartClickListener(SettingsMain main) {
      settings = main;
   }


   @Override
   public final void onClick(View view) {
      if( WallPaperService.isRunning() ) {
         OkDialog dialog = new OkDialog(settings, (byte) 0);
         dialog.setOkListener(new ChartDialogDismissListener(this, dialog));
         dialog.show();
      } else {
         Intent intent = new Intent(settings.getApplicationContext(), SettingsSetChart.class);
         // Only a strictly greater version is stored and flagged, so an equal version opens the
         // screen without the update extra.
         if( settings.chartVersion > Prefs.getChartVersion(settings.getApplicationContext()) ) {
            SharedPreferences.Editor editor = settings.getApplicationContext().getSharedPreferences("ChartVersion", Context.MODE_PRIVATE).edit();
            editor.putInt("ChartVersion", settings.chartVersion);
            editor.commit();
            intent.putExtra("update", true);
         }
         settings.startActivity(intent);
      }
   }
}
