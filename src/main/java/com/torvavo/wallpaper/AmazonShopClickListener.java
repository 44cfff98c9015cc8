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
		// Artist and title are joined by an encoded space and are not URL encoded.
		final String amazon = "http://www.amazon.com/s/ref=nb_ss_gw?url=search-alias%3Daps&field-keywords=" +pagerAdapter.chartInfo.artist + "%20" + pagerAdapter.chartInfo.title;
		
		final Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(amazon));
		// Marks that Main itself started an external activity.
		Main.startedActivity = true;
		pagerAdapter.context.startActivity(marketIntent);
	}
}
