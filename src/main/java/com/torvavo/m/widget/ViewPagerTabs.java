/*
 * Builds one equal-width TextView per adapter page, tags each with its index, and keeps the marked
 * tab in step with the pager. A tap goes through onClick to pager.setCurrentItem, and the pager
 * then calls onPageSelected, which records the position, recolours the tabs and tells Main.
 * setViewPager must run after the pager has its adapter, and setMain must run before any page
 * change, since onPageSelected calls main directly.
 */
package com.torvavo.m.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavo.wallpaper.Main;

/**
 * Row of page titles above a ViewPager; the current page's title is marked, and tapping a title
 * shows that page.
 */
public class ViewPagerTabs extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Position of the selected page; Main saves it when it is left.
     */
    public int mPosition;

    ViewPager pager;

    Main main;

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows one title for each page of the pager's adapter, which must be a ViewPagerTabProvider,
     * and follows the pager's page changes.
     */
    public final void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any listener the pager had, so this view is its only page-change listener.
        pager.setOnPageChangeListener(this);
        // Clears the tabs of an earlier call, so calling again doesn't add a second set.
        removeAllViews();
        ViewPagerTabProvider provider = (ViewPagerTabProvider) pager.getAdapter();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(provider.getTitle(i));
            tab.setTextSize(11);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 shares the row evenly; with six pages, each tab gets a sixth.
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the starting page directly; this does not go through onPageSelected, so mPosition
        // and Main are left untouched here.
        markTab(pager.getCurrentItem());
    }

    public final void setMain(Main main) {
        this.main = main;
    }

    /**
     * Gives the tab at position the first colour and every other tab the second; a position
     * outside the range leaves no tab marked.
     */
    final void markTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xff33b5e5 : 0xffaaaaaa);
        }
    }

    @Override
    public final void onClick(View v) {
        // The tag set in setViewPager is the page index.
        pager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public final void onPageSelected(int position) {
        mPosition = position;
        markTab(position);
        main.updateTabButtons(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
