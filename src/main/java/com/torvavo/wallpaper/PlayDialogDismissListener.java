/*
 * OK-button handler for the dialog PlayToggleClickListener shows while the wallpaper service is
 * running; a click just dismisses that dialog.
 */
package com.torvavo.wallpaper;

import android.view.View;

import com.torvavo.m.dialog.OkDialog;

final class PlayDialogDismissListener implements View.OnClickListener {
   final PlayToggleClickListener owner;
   private final OkDialog dialog;

   PlayDialogDismissListener(PlayToggleClickListener playToggleClickListener, OkDialog dialog) {
      super();
      owner = playToggleClickListener;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.dismiss();
   }
}
