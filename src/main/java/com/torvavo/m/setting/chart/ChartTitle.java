/*
 * Heading row that carries only its title text; getType returns 0, which sets it apart from
 * ChartItem's 1.
 */
package com.torvavo.m.setting.chart;

/**
 * Group title row of the chart selection list.
 */
public final class ChartTitle extends ChartEntry {

	public final String title;

	public ChartTitle(final String title) {
		this.title = title;
	}

	@Override
	public final int getType() {
		return 0;
	}
}
