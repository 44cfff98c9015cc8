/*
 * ViewPagerTabs casts the pager's adapter to this type, so such adapters must implement it.
 */
package com.torvavo.m.widget;

/**
 * Gives ViewPagerTabs the title of each page of a pager adapter.
 */
public interface ViewPagerTabProvider {
	String getTitle(int position);
}
