/*
 * Click handler that flips settings.clearCacheOnPause and swaps the update icon to match. While
 * the wallpaper service is running it changes nothing and shows a dismiss-only OkDialog instead.
 */
package com.torvavo.wallpaper;

import android.view.View;

import com.torvavo.m.dialog.OkDialog;

final class PlayToggleClickListener implements View.OnClickListener {
   final SettingsMain settings;

   PlayToggleClickListener(SettingsMain main) {
      settings = main;
   }

   @Override
   public final void onClick(View view) {
      if( WallPaperService.isRunning() ) {
         OkDialog dialog = new OkDialog(settings, (byte) 0);
         dialog.setOkListener(new PlayDialogDismissListener(this, dialog));
         dialog.show();
      } else {
         // The icon is chosen for the new value: a flag that is true before the click becomes
         // false and shows the play icon.
         if( settings.clearCacheOnPause ) {
            settings.updateIcon.setImageResource(R.drawable.ic_update_play);
         } else {
            settings.updateIcon.setImageResource(R.drawable.ic_update_stop);
         }
         settings.clearCacheOnPause = !settings.clearCacheOnPause;
      }
   }
}
