/*
 * List adapter for the 4shared file entries of the current chart item, reading rows straight from
 * the owner's chartInfo.fBeans. Each bind reuses a recycled view with its FourSharedViewHolder and
 * shows the name and a size/downloads line. It also attaches a FourSharedClickListener for the
 * entry and records the row as a weak reference in the owner's cachedViews.
 */
package com.torvavo.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvavo.model.FourSharedBean;
import com.torvavo.m.util.Logger;

import java.lang.ref.WeakReference;

final class FourSharedAdapter extends ArrayAdapter {
   final ChartPagerAdapter owner;

   public FourSharedAdapter(ChartPagerAdapter chartPager) {
      super(chartPager.context, 0, chartPager.chartInfo.fBeans);
      owner = chartPager;
   }

   private FourSharedBean getEntry(int p) {
      return owner.chartInfo.fBeans.get(p);
   }

   @Override
   public final Object getItem(int position) {
      return getEntry(position);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      FourSharedViewHolder holder;
      View v = convertView;
      if( v == null ) {
         v = owner.inflater.inflate(R.layout.view_list_4shared, parent, false);
         holder = new FourSharedViewHolder(owner, v);
         v.setTag(holder);
      } else {
         holder = (FourSharedViewHolder)v.getTag();
      }
      FourSharedBean entry = getEntry(position);
      if( holder.titleView == null ) {
         holder.titleView = (TextView)(holder.itemView).findViewById(R.id.tv_name);
      }
      holder.titleView.setText(entry.name);
      try {
         // Size text such as "2,048 KB" becomes 2048; dividing by 1024 and rounding to hundredths
         // gives 2.0, shown as "2.0MB", and "1,536 KB" gives "1.5MB". Text that does not parse
         // goes to the catch and is shown as stored.
         int size = Integer.parseInt(entry.size.replace("KB", "").replace(",", "").replace(" ", ""));
         double sz = Math.round(((float)size/1024) * 100 ) / 100.0;
         String mb = Double.toString(sz) + "MB";
         holder.getFstatView().setText(String.format(owner.context.getString(R.string.format_fstat), mb, entry.downloadsCount));
      } catch(Exception e) {
         Logger.errorWithThrowable(ChartPagerAdapter.class, "", e);
         holder.getFstatView().setText(String.format(owner.context.getString(R.string.format_fstat), entry.size, entry.downloadsCount));
      }
      v.setOnClickListener(new FourSharedClickListener(this, entry));
      // A new weak reference is added on every bind, so a recycled view is listed once per time it
      // is bound.
      owner.cachedViews.add(new WeakReference<View>(v));
      return v;
   }
}
