/*
 * Click handler that starts a VIEW intent on a store search URI for the app's package prefix. It
 * starts the intent through the SettingsMain it holds.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store's search for the app's plugins.
 */
final class PluginsClickListener implements View.OnClickListener {
   final SettingsMain settings;

   PluginsClickListener(SettingsMain settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=com.torvavo"));
      settings.startActivity(intent);
   }
}
