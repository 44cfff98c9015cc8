/*
 * Click handler that keeps a reference to the settings screen but does nothing when clicked.
 */
package com.torvavo.wallpaper;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
   final SettingsMain settings;

   NoOpClickListener(SettingsMain settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
   }
}
