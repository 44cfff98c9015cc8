/*
 * List adapter for the tweets in the owner's shared tweets list, which TwitterSearchTask fills.
 * Rows reuse recycled views through TwitterViewHolder and load the profile image through an
 * ImageLoader with a Twitter placeholder. Each bind records the row and its image view as weak
 * references in the owner's cachedViews.
 */
package com.torvavo.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavo.model.TwitterBean;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

final class TwitterAdapter extends ArrayAdapter {
   final ChartPagerAdapter owner;
   ImageLoader thumbLoader;
   DecimalFormat formatter = new DecimalFormat("#,##0");

   public TwitterAdapter(ChartPagerAdapter chartPager) {
      super(chartPager.context, 0, chartPager.tweets);
      owner = chartPager;
      thumbLoader = new ImageLoader(R.drawable.ic_twitter);
   }

   private TwitterBean getTweet(int position) {
      TwitterBean bean;
      try {
         bean = owner.tweets.get(position);
      } catch(Exception e) {
         bean = new TwitterBean();
      }
      return bean;
   }

   @Override
   public final int getCount() {
      // The count is read live from the shared list, so it follows later changes to that list.
      return owner.tweets.size();
   }

   @Override
   public final Object getItem(int position) {
      return getTweet(position);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      TwitterViewHolder holder;
      View v = convertView;
      if( v == null ) {
         v = owner.inflater.inflate(R.layout.view_list_twitter, parent, false);
         holder = new TwitterViewHolder(owner, v);
         v.setTag(holder);
      } else {
         holder = (TwitterViewHolder)v.getTag();
      }
      TwitterBean bean = getTweet(position);
      holder.getImageView().setTag(bean.profileImageUrl);
      ImageView imageView = holder.getImageView();
      thumbLoader.displayImage(bean.profileImageUrl, imageView);
      if( holder.fromUserView == null ) {
         holder.fromUserView = (TextView)(holder.itemView).findViewById(R.id.tv_from_user);
      }
      holder.fromUserView.setText(bean.fromUser);
      if( holder.textView == null ) {
         holder.textView = (TextView)(holder.itemView).findViewById(R.id.tv_text);
      }
      holder.textView.setText(bean.text);
      // Two weak references are added on every bind, one for the row and one for its image view.
      owner.cachedViews.add(new WeakReference<View>(v));
      owner.cachedViews.add(new WeakReference<View>(holder.getImageView()));
      return v;
   }
}
