package com.torvavo.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.torvavo.m.dialog.OkDialog;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.setting.SettingsSetChart;

/**
 * Opens chart settings. While the wallpaper service runs it shows an OK dialog instead.
 */
final class ChartClickListener implements View.OnClickListener {
   final SettingsMain settings;

   ChartClickListener(SettingsMain main) {
      settings = main;
   }


   @Override
   public final void onClick(View view) {
      if( WallPaperService.isRunning() ) {
         final byte b = 0;
         OkDialog dialog = new OkDialog(settings, b);
         ChartDialogDismissListener dismissListener = new ChartDialogDismissListener(this, dialog);
         dialog.setOkListener(dismissListener);
         dialog.show();
      } else {
         Intent intent = new Intent(settings.getApplicationContext(), SettingsSetChart.class);
         // When the chart version is newer than the stored one, the new value is stored before
         // launching and "update" is flagged. Later clicks with the same version do not flag it.
         if( settings.chartVersion > Prefs.getChartVersion(settings.getApplicationContext()) ) {
            Context ctx = settings.getApplicationContext();
            int version = settings.chartVersion;
            String name = "ChartVersion";
            int mode = 0;
            SharedPreferences preferences = ctx.getSharedPreferences(name, mode);
            SharedPreferences preferences1 = preferences;
            SharedPreferences.Editor editor = preferences1.edit();
            String key = "ChartVersion";
            editor.putInt(key, version);
            editor.commit();
            intent.putExtra("update", true);
         }
         settings.startActivity(intent);
      }
   }
}
