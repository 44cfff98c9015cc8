/*
 * Opens an Amazon search for the adapter's current chart entry when its view is clicked. It does
 * this by starting whichever activity handles a VIEW intent for the built link, and sets
 * Main.startedActivity to true just before the launch.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AmazonShopClickListener implements android.view.View.OnClickListener {
	final ChartPagerAdapter pagerAdapter;

	AmazonShopClickListener(ChartPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	public final void onClick(View v) {
		// Artist and title are URL encoded and joined by an encoded space.
		final String amazon = "http://www.amazon.com/s/ref=nb_ss_gw?url=search-alias%3Daps&field-keywords=" +Uri.encode(pagerAdapter.chartInfo.artist) + "%20" + Uri.encode(pagerAdapter.chartInfo.title);
		
		final Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(amazon));
		Main.startedActivity = true;
		pagerAdapter.context.startActivity(marketIntent);
	}
}
