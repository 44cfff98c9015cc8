/*
 * List adapter for the YouTube videos of the current chart item, reading rows straight from the
 * owner's chartInfo.ytBeans. Each bind reuses a recycled view with its YouTubeViewHolder and loads
 * the thumbnail through an ImageLoader with a YouTube placeholder. It fills the duration, the
 * title and a views/favorites line. It then attaches a YouTubeClickListener for the video and
 * records the row and its image view as weak references in the owner's cachedViews.
 */
package com.torvavo.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavo.model.YouTubeMediaBean;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

final class YouTubeAdapter extends ArrayAdapter {
   final ChartPagerAdapter owner;
   ImageLoader thumbLoader;
   DecimalFormat formatter = new DecimalFormat("#,##0");

   public YouTubeAdapter(ChartPagerAdapter chartPager) {
      super(chartPager.context, 0, chartPager.chartInfo.ytBeans);
      owner = chartPager;
      thumbLoader = new ImageLoader(R.drawable.ic_youtube);
   }

   private YouTubeMediaBean getVideo(int position) {
      return owner.chartInfo.ytBeans.get(position);
   }

   @Override
   public final Object getItem(int position) {
      return getVideo(position);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      YouTubeViewHolder holder;
      View v = convertView;
      if( v == null ) {
         v = owner.inflater.inflate(R.layout.view_list_youtube, parent, false);
         holder = new YouTubeViewHolder(owner, v);
         v.setTag(holder);
      } else {
         holder = (YouTubeViewHolder)v.getTag();
      }
      YouTubeMediaBean video = getVideo(position);
      holder.getImageView().setTag(video.thumbUrl);
      ImageView imageView = holder.getImageView();
      thumbLoader.displayImage(video.thumbUrl, imageView);
      if( holder.durationView == null ) {
         holder.durationView = (TextView)(holder.itemView).findViewById(R.id.tv_ytDuration);
      }
      // Duration is shown as minutes:seconds, with seconds padded to two digits. For example, 125
      // gives "2:05", 610 gives "10:10", and 3725 gives "62:05", since hours are not split out.
      StringBuilder duration = new StringBuilder(String.valueOf(video.duration / 60L)).append(":");
      Object seconds;
      if( (video.duration % 60L) < 10L ) {
         seconds = "0" + video.duration % 60L;
      } else {
         seconds = video.duration % 60L;
      }
      holder.durationView.setText(duration.append(seconds).toString());
      if( holder.titleView == null ) {
         holder.titleView = (TextView)(holder.itemView).findViewById(R.id.tv_ytTitle);
      }
      holder.titleView.setText(video.title);
      if( holder.statView == null ) {
         holder.statView = (TextView)(holder.itemView).findViewById(R.id.tv_ytstat);
      }
      // Counts use the #,##0 pattern, so 1234567 views appear as "1,234,567", with the grouping
      // symbol taken from the default locale.
      holder.statView.setText(String.format(owner.context.getString(R.string.format_ytstat), formatter.format(video.viewCount), formatter.format(video.favoriteCount)));
      v.setOnClickListener(new YouTubeClickListener(this, video));
      owner.cachedViews.add(new WeakReference<View>(v));
      owner.cachedViews.add(new WeakReference<View>(holder.getImageView()));
      return v;
   }
}
