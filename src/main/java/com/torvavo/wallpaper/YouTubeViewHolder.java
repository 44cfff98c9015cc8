/*
 * Per-row view cache for YouTubeAdapter; the adapter fills titleView, durationView and statView on
 * first bind, while getImageView finds the thumbnail view once and returns the stored one on later
 * calls.
 */
package com.torvavo.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class YouTubeViewHolder {
   View itemView;
   TextView titleView;
   TextView durationView;
   TextView statView;
   ImageView imageView;
   final ChartPagerAdapter owner;

   YouTubeViewHolder(ChartPagerAdapter chartpageradapter, View view) {
      owner = chartpageradapter;
      itemView = view;
   }

   final ImageView getImageView() {
      ImageView imageView = this.imageView;
      if( imageView == null ) {
         imageView = this.imageView = (ImageView) (itemView.findViewById(R.id.iv_ytThumb));
      }
      return imageView;
   }
}
