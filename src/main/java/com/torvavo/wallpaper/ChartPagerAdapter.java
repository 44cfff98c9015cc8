/*
 * Supplies the six ViewPager pages for one chart entry: a rank chart, YouTube and second search
 * result lists, Twitter results, lyrics and shop links, in the order of tabTitles. The chart page
 * is inflated once and kept in pageView. Its bitmap is drawn by drawChart as soon as the image has
 * a measured size, either directly or through a posted ChartPageRunnable. The other pages are
 * inflated anew on each instantiateItem, and their adapters and click listeners read chartInfo and
 * context back from this adapter.
 */
package com.torvavo.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvavo.model.MusicBean;
import com.torvavo.model.TwitterBean;
import com.torvavo.m.db.MusicDb;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;
import com.torvavo.m.util.ViewReleaser;
import com.torvavo.m.widget.ViewPagerTabProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChartPagerAdapter extends PagerAdapter
implements ViewPagerTabProvider {

	RelativeLayout progressPage;

	/**
	 * Entry shown by every page. It starts as the service's chart at selectedIndex and changes
	 * only through setChart.
	 */
	MusicBean chartInfo;
	Context context;
	LayoutInflater inflater;

	/**
	 * Measured size of chartImage in pixels. Both stay 0 until ChartPageRunnable reads them, and
	 * drawChart needs both positive.
	 */
	int chartWidth, chartHeight;
	/**
	 * Bitmap owned by this adapter and shown in chartImage; drawChart recycles the previous one
	 * before creating the next.
	 */
	Bitmap chartBitmap;

	/**
	 * The page count and order come from this array: index 0 is the chart page and index 5 the
	 * shop page.
	 */
	String[] tabTitles = new String[] { "Chart", "YouTube", "4Shared", "Twitter", "Lyrics", "Buy" };

	List<WeakReference<View>> cachedViews = new ArrayList<WeakReference<View>>();

	public ChartPagerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.chartInfo = WallPaperService.charts.get(WallPaperService.selectedIndex);
	}

	ImageView chartImage;

	LinearLayout pageView;

	final int weekSampleCount = 7;
	final int daySampleCount = 24;

	/**
	 * Draws the newest 7 or 24 ranks of chartInfo.lastRank as a line over left and bottom axes
	 * into a new bitmap, then fills the icon, update time, chart size and interval labels. It
	 * throws when either size is 0 or when lastRank holds fewer comma-separated values than the
	 * samples taken; both callers catch and log this.
	 */
	final void drawChart() {
		if (chartBitmap != null) {
			// The previous bitmap is taken from the view and recycled before it is replaced, so a
			// drawing that fails leaves no recycled bitmap on screen.
			((ImageView) pageView.findViewById(R.id.iv_chart)).setImageDrawable(null);
			chartBitmap.recycle();
			chartBitmap = null;
		}

		chartBitmap = Bitmap.createBitmap(chartWidth, chartHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(chartBitmap);
		Path path = new Path();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0x77ffffff);
		paint.setStrokeWidth(3.0f);
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(0, chartHeight);
		path.lineTo(chartWidth, chartHeight);
		canvas.drawPath(path, paint);
		
		
		SharedPreferences pre = context.getSharedPreferences("ChartServerUpdateInterval", Context.MODE_PRIVATE);
		// The interval is kept in its own preferences file and defaults to 1 when never saved. A
		// value of 24 selects the week view; anything else selects the day view.
		int serverUpdateInterval = pre.getInt("ChartServerUpdateInterval", 1);
		String[] thisChart = chartInfo.lastRank.split(",");
		String[] thisChartSample = null;
		if(serverUpdateInterval == 24) { 
			thisChartSample = new String[weekSampleCount];
			// Only the newest values are copied, from the end of the array: 30 values with
			// weekSampleCount 7 copy indices 23 to 29.
			System.arraycopy(thisChart, thisChart.length - weekSampleCount, thisChartSample, 0, weekSampleCount);
		 } else { 
			 thisChartSample = new String[daySampleCount];
			 System.arraycopy(thisChart, thisChart.length - daySampleCount, thisChartSample, 0, daySampleCount); 
		 }

		// Samples are spaced with one spare step, so 24 samples on a 250 px image give 250 / 25 =
		// 10 px each. Each rank step is chartHeight over the number of charts, so rank 5 of 100 on
		// a 200 px image lands at y = 5 * 2 = 10, near the top.
		float pointDistance = (float)chartWidth / (thisChartSample.length + 1);
		float height = (float)chartHeight / WallPaperService.charts.size();
		paint.setColor(0xff33b5e5);
		paint.setStrokeWidth(3.0f);
		paint.setMaskFilter(new BlurMaskFilter(7.0f, BlurMaskFilter.Blur.SOLID));
		path.reset();
		path.moveTo(0, chartHeight);
		float y;
		// a missing previous rank (including index -1 on the first pass) starts a new segment
		for (int i = 0; i < thisChartSample.length; i++) {
			try {
				Integer.parseInt(thisChartSample[i - 1]);
				try {
					y = Integer.parseInt(thisChartSample[i]) * height;
					path.lineTo(i * pointDistance, y);
				} catch (Exception e) {
					// A non-numeric sample after a numeric one ends the current segment. What is
					// built so far is drawn now, and the next numeric sample resets the path.
					canvas.drawPath(path, paint);
					continue;
				}
			} catch (Exception e) {
				try {
					y = Integer.parseInt(thisChartSample[i]) * height;
					path.reset();
					path.moveTo(i * pointDistance, y);
				} catch (Exception ex) {
					continue;
				}
			}
		}
		// A last sample that is not numeric ends the line at the previous one, as the loop does.
		try {
			// The line is carried one step past the last sample at the same height. With 24
			// samples and 10 px steps, the last sample sits at x = 230 and the line ends at 240.
			path.lineTo(chartWidth - pointDistance, Integer.parseInt(thisChartSample[thisChartSample.length - 1]) * height);
		} catch (Exception e) { }
		canvas.drawPath(path, paint);
		path.reset();
		((ImageView) pageView.findViewById(R.id.iv_chart)).setImageBitmap(chartBitmap);
		int resId = context.getResources().getIdentifier(Prefs.getChartIconName(context), "drawable", context.getPackageName());
		Bitmap bitmap = Utils.decodeResource(context, resId);
		ImageView spon =  (ImageView) pageView.findViewById(R.id.iv_spon);
		spon.setImageBitmap(bitmap);
		
		long lastUpdate = context.getSharedPreferences("ChartUpdateTime", Context.MODE_PRIVATE).getLong("ChartUpdateTime", 0);
		String lastUpdateString = DateFormat.format("h:mmaa, MMM dd", lastUpdate).toString();
		TextView lastUpdateView = (TextView) pageView.findViewById(R.id.tv_charttime);
		lastUpdateView.setText(lastUpdateString);
		
		TextView sizeView = (TextView) pageView.findViewById(R.id.tv_size);
		sizeView.setText(WallPaperService.charts.size() + "");
		
		TextView topView = (TextView) pageView.findViewById(R.id.tv_top);
		topView.setText(context.getString(R.string.label_chart_top));
		TextView nowView = (TextView) pageView.findViewById(R.id.tv_now);
		nowView.setText(context.getString(R.string.label_chart_now));
		
		// With a 24-hour interval each sample counts as one day, so the label reads 7 days.
		// Otherwise samples times interval gives hours, so 24 samples every 2 hours give 48.
		if(serverUpdateInterval == 24) {
			TextView interval = (TextView) pageView.findViewById(R.id.tv_interval);
			int days = serverUpdateInterval/24;
			interval.setText("- " + thisChartSample.length * days + context.getString(R.string.label_chart_start_day));
		} else {
			TextView interval = (TextView) pageView.findViewById(R.id.tv_interval);
			interval.setText("- " + thisChartSample.length * serverUpdateInterval + context.getString(R.string.label_chart_start_hour));
		}		
	}

	/**
	 * Swaps the entry for later page builds; pages already built and the chart bitmap are left as
	 * they are.
	 */
	final void setChart(MusicBean chartInfo) {
		this.chartInfo = chartInfo;
	}

	/**
	 * When non-empty, the Twitter page shows its list at once instead of starting a
	 * TwitterSearchTask; releaseViews empties it.
	 */
	ArrayList<TwitterBean> tweets = new ArrayList<TwitterBean>();

	/**
	 * Clears the tweets, hands what each weak reference still holds to ViewReleaser, then requests
	 * a garbage collection.
	 */
	public final void releaseViews() {
		tweets.clear();
		
		for(WeakReference<View> wrView :cachedViews) {  
			ViewReleaser.release(wrView.get());
		}
		System.gc();
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		Logger.error(getClass(), "----------------------------- destroyItem ----------------------------------" + position);

		// Only detaches the view. The chart page stays in pageView and is attached again by the
		// next instantiateItem for position 0.
		container.removeView((View) object);
	}

	public void finishUpdate(ViewGroup container) {
	}

	public int getCount() {
		return tabTitles.length;
	}

	public int getItemPosition(Object object) {
		// Reporting every page as stale makes the ViewPager destroy and rebuild all pages on each
		// notifyDataSetChanged.
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * Returns the title in upper case, so position 5 gives BUY; any position outside 0 to 5 gives
	 * an empty string.
	 */
	public String getTitle(int position) {
		String title = "";

		final int num = tabTitles.length;
		if(position >= 0 && position < num) {
			title = tabTitles[position];

			return title.toUpperCase();
		}

		return title;
	}

	/**
	 * Builds the page for a position, adds it at index 0 of the container and returns the view
	 * itself as the page key. Positions 1 and 2 fall back to a plain layout when the entry has no
	 * results, and position 4 falls back to a grid layout when no lyrics are stored. Any throwable
	 * returns null instead of a view.
	 */
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.error(getClass(), "------------------------------ instantiateItem ---------------------------------" + position);
		ViewGroup ret;
		try {
			ListView listView;
			if (position == 0) {
				if (pageView == null) {
					pageView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_content_chart, null);
				}

				if(chartImage == null) {
					chartImage = (ImageView) pageView.findViewById(R.id.iv_chart);
				}

				// A size kept from an earlier build allows drawing at once. Otherwise the draw is
				// posted to run later on the container's thread, when the image may have been
				// measured.
				if(chartWidth > 0 && chartHeight > 0) {
					try {
						drawChart();
					} catch(Throwable t) {
						Logger.errorWithThrowable(getClass(), "", t);
					}

				} else {
					container.post(new ChartPageRunnable(this));
				}

				container.addView(pageView, 0);
				ret = pageView;
			} else if (position == 1) {
				if(chartInfo.ytBeans.size() > 0) {
					listView = (ListView) LayoutInflater.from(context).inflate(R.layout.widget_content_list, null);
					ret = listView;
					listView.setAdapter(new YouTubeAdapter(this));
					container.addView(ret, 0);
				} else {
					ret = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_content, null);
					container.addView(ret, 0);
				}
			} else if (position == 2) {
				if(chartInfo.fBeans.size() > 0) {
					listView = (ListView) LayoutInflater.from(context).inflate(R.layout.widget_content_list, null);
					ret = listView;

					listView.setAdapter(new FourSharedAdapter(this));
					container.addView(ret, 0);
				} else {
					ret = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_content, null);
					container.addView(ret, 0);
				}
			} else if (position == 4) {
				String lyric = MusicDb.loadLyrics(context, chartInfo.title, chartInfo.artist);
				if(lyric == null) {
					ret = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_content_grid, null);
					container.addView(ret, 0);
				} else {
					ScrollView lyricView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.widget_content_lyric, null);
					ret = lyricView;
					((TextView)lyricView.findViewById(R.id.tv_lyric)).setText(lyric);
					container.addView(ret, 0);
				}
			} else if (position == 3) {
				progressPage = (RelativeLayout)LayoutInflater.from(context)
						.inflate(R.layout.widget_content_progress_list, null); 

				if (tweets.size() > 0) {
					progressPage.findViewById(R.id.rl_progress).setVisibility(View.GONE);
					((ListView)progressPage.findViewById(R.id.lv_twit)).setAdapter(new TwitterAdapter(this));
				} else {
					new TwitterSearchTask(this).execute(new Uri[0]);
				}
				container.addView(progressPage, 0);
				ret = progressPage;
			} else {
				RelativeLayout shopLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_content_shop, null);
				ret = shopLayout;

				shopLayout.findViewById(R.id.rl_shop_google).setOnClickListener(new GoogleShopClickListener(this));

				shopLayout.findViewById(R.id.rl_shop_amazon).setOnClickListener(new AmazonShopClickListener(this));

				container.addView(ret, 0);
			}
			return ret;
		} catch(Throwable t) {
			return null;
		}
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(ViewGroup container) {
	}
}
