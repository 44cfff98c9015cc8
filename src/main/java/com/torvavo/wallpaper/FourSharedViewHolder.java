/*
 * Per-row view cache for FourSharedAdapter; the adapter fills titleView, while getFstatView looks
 * up the stats TextView on first use and returns the stored one afterwards.
 */
package com.torvavo.wallpaper;

import android.view.View;
import android.widget.TextView;

final class FourSharedViewHolder {
   View itemView;
   TextView fstatView;
   TextView titleView;
   final ChartPagerAdapter parent;

   FourSharedViewHolder(ChartPagerAdapter chartPager, View itemview) {
      parent = chartPager;
      this.itemView = itemview;
   }

   final TextView getFstatView() {
      TextView tvFstat = fstatView;
      if( tvFstat == null ) {
         tvFstat = fstatView = (TextView)(itemView.findViewById(R.id.tv_fstat));
      }
      return tvFstat;
   }
}
