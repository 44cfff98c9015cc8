/*
 * Opens a Google search for the current entry's artist and title, with shopping filter parameters
 * appended, when its view is clicked. It starts whichever activity handles a VIEW intent for the
 * link, and sets Main.startedActivity first.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class GoogleShopClickListener
implements android.view.View.OnClickListener {
	final ChartPagerAdapter pagerAdapter;

	GoogleShopClickListener(ChartPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	public final void onClick(View v) {
		// Artist and title are URL encoded and joined by an encoded space.
		String url = "https://www.google.com/search?q=" + Uri.encode(pagerAdapter.chartInfo.artist) + "%20" + Uri.encode(pagerAdapter.chartInfo.title) + "&tbs=shop:1,cat:855";
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		Main.startedActivity = true;
		pagerAdapter.context.startActivity(intent);
	}
}
