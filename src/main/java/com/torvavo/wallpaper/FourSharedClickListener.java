package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torvavo.model.FourSharedBean;

/**
 * Opens a 4shared entry through the custom 4SHARED_URL action, passing the file and chart metadata
 * as extras.
 */
final class FourSharedClickListener implements View.OnClickListener {
   private final FourSharedBean entry;
   final FourSharedAdapter adapter;

   FourSharedClickListener(FourSharedAdapter fourSharedAdapter, FourSharedBean bean) {
      adapter = fourSharedAdapter;
      entry = bean;
   }

   @Override
   public final void onClick(View view) {
      Intent inext = new Intent();
      inext.setAction("com.torvavo.intent.action.4SHARED_URL");
      inext.addCategory("android.intent.category.DEFAULT");
      inext.setType("audio/*");
      inext.putExtra("pageurl", entry.pageUrl);
      inext.putExtra("previewurl", entry.previewUrl);
      inext.putExtra("filename", entry.name);
      // The size extra gets the same cleanup as in the adapter, so it carries the bare KB number
      // as a string.
      inext.putExtra("size", entry.size.replace("KB", "").replace(",", "").replace(" ", ""));
      inext.putExtra("artist", adapter.owner.chartInfo.artist);
      inext.putExtra("album", adapter.owner.chartInfo.album);
      inext.putExtra("title", adapter.owner.chartInfo.title);
      inext.putExtra("imgurl", adapter.owner.chartInfo.imgUrl);
      inext.putExtra("imgname", adapter.owner.chartInfo.imgName);
      // fall back to opening the page in a browser when no handler for the custom action exists
      boolean hasHandler = adapter.owner.context.getPackageManager().queryIntentActivities(inext, 0).size() > 0;
      if( hasHandler ) {
         // The flag is set before either launch, so it is true whichever activity is started.
         Main.startedActivity = true;
         adapter.owner.context.startActivity(inext);
      } else {
         Intent viewintent = new Intent("android.intent.action.VIEW", Uri.parse(entry.pageUrl));
         Main.startedActivity = true;
         adapter.owner.context.startActivity(viewintent);
      }
   }
}
