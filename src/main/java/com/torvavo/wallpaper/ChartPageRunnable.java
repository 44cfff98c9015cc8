/*
 * Deferred chart draw that ChartPagerAdapter posts when the chart image has no size yet. It pauses
 * 200 ms, copies the image's measured width and height into the adapter, and draws only when both
 * are positive.
 */
package com.torvavo.wallpaper;

import com.torvavo.m.util.Logger;

final class ChartPageRunnable implements Runnable {
	final ChartPagerAdapter pagerAdapter;

	ChartPageRunnable(ChartPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	public final void run() {
		try {
			Thread.sleep(200);
		} catch(Exception ex){}

		pagerAdapter.chartWidth = pagerAdapter.chartImage.getWidth();

		pagerAdapter.chartHeight = pagerAdapter.chartImage.getHeight();

		if(pagerAdapter.chartWidth > 0 && pagerAdapter.chartHeight > 0) {
			try {
				pagerAdapter.drawChart();
			} catch(Throwable t) {
				Logger.errorWithThrowable(getClass(), "", t);
			}
		}
	}
}
