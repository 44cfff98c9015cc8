/*
 * Posted to the UI thread by WaitRunnable once its countdown ends. It rebuilds the pager adapter
 * for the selected chart in WallPaperService.charts and reshows the controls that a move hides.
 */
package com.torvavo.wallpaper;

import android.view.View;


final class UiRefreshRunnable implements Runnable {
    final WaitRunnable waitRunnable;

    UiRefreshRunnable(WaitRunnable parent) {
        super();
        this.waitRunnable = parent;
    }

    public final void run() {
        waitRunnable.main.pagerAdapter.releaseViews();
        waitRunnable.main.pagerAdapter.setChart(WallPaperService.charts.get(WallPaperService.selectedIndex));
        waitRunnable.main.pagerAdapter.notifyDataSetChanged();
        // The play button, pager and menu come back only when moveState is 0 and fast moving has
        // stopped; otherwise they stay hidden.
        if(waitRunnable.main.moveState == 0 && !waitRunnable.main.fastMoving) {
            waitRunnable.main.findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
            waitRunnable.main.findViewById(R.id.ll_viewpager).setVisibility(View.VISIBLE);
            waitRunnable.main.findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
        }
    }
}
