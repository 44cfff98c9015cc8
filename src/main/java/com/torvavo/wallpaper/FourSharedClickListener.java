package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torvavo.model.FourSharedBean;

final class FourSharedClickListener implements View.OnClickListener {
   private final FourSharedBean entry;
   final FourSharedAdapter adapter;

   FourSharedClickListener(FourSharedAdapter fourSharedAdapter, FourSharedBean bean) {
      adapter = fourSharedAdapter;
      entry = bean;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent();
      intent.setAction("com.torvavo.intent.action.4SHARED_URL");
      intent.addCategory("android.intent.category.DEFAULT");
      intent.setType("audio/*");
      intent.putExtra("pageurl", entry.pageUrl);
      intent.putExtra("previewurl", entry.previewUrl);
      intent.putExtra("filename", entry.name);
      // The size extra strips "KB", commas and spaces, so "2,048 KB" is sent as the string "2048".
      intent.putExtra("size", entry.size.replace("KB", "").replace(",", "").replace(" ", ""));
      intent.putExtra("artist", adapter.owner.chartInfo.artist);
      intent.putExtra("album", adapter.owner.chartInfo.album);
      intent.putExtra("title", adapter.owner.chartInfo.title);
      intent.putExtra("imgurl", adapter.owner.chartInfo.imgUrl);
      intent.putExtra("imgname", adapter.owner.chartInfo.imgName);
      // fall back to opening the page in a browser when no handler for the custom action exists
      boolean hasHandler = adapter.owner.context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
      if( hasHandler ) {
         Main.startedActivity = true;
         adapter.owner.context.startActivity(intent);
      } else {
         Intent viewintent = new Intent("android.intent.action.VIEW", Uri.parse(entry.pageUrl));
         Main.startedActivity = true;
         adapter.owner.context.startActivity(viewintent);
      }
   }
}
