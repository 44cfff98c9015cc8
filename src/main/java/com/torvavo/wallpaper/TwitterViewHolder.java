/*
 * Per-row view cache for TwitterAdapter; the adapter fills fromUserView and textView on first
 * bind, while getImageView finds the profile image view once and returns the stored one on later
 * calls.
 */
package com.torvavo.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TwitterViewHolder {
   View itemView;
   TextView fromUserView;
   TextView textView;
   ImageView imageView;
   final ChartPagerAdapter owner;

   TwitterViewHolder(ChartPagerAdapter chartPager, View itemview) {
      owner = chartPager;
      this.itemView = itemview;
   }

   final ImageView getImageView() {
      ImageView imgview = imageView;
      if( imgview == null ) {
         imgview = imageView = (ImageView)(itemView.findViewById(R.id.iv_profile_image));
      }
      return imgview;
   }
}
