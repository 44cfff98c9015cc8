/*
 * OK-button handler for the dialog ChartClickListener shows while the wallpaper service is
 * running; a click just dismisses that dialog.
 */
package com.torvavo.wallpaper;

import android.view.View;

import com.torvavo.m.dialog.OkDialog;

final class ChartDialogDismissListener implements View.OnClickListener {
   final ChartClickListener owner;
   private final OkDialog dialog;

   ChartDialogDismissListener(ChartClickListener chartclicklistener, OkDialog dialog) {
      super();
      owner = chartclicklistener;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.dismiss();
   }
}
