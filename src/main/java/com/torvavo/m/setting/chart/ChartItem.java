/*
 * Holds one selectable chart's data, set once in the constructor, plus a mutable selected flag.
 * getType returns 1, which lets code holding a ChartEntry tell this row from a ChartTitle row,
 * which returns 0.
 */
package com.torvavo.m.setting.chart;

/**
 * Selectable chart row of the chart selection list.
 */
public final class ChartItem extends ChartEntry {

	public final String site;
	public final String title;
	public final int serverUpdateInterval;
	public final String chartId;
	public final String iconName;
	public final String comesFrom;
	/**
	 * The only non-final field, so a row's check state can change after it is built.
	 */
	public boolean selected;

	public ChartItem(final String site, final String title, final int serverUpdateInterval,
			final String chartId, final String iconName, final String comesFrom) {
		this.site = site;
		this.title = title;
		this.serverUpdateInterval = serverUpdateInterval;
		this.chartId = chartId;
		this.iconName = iconName;
		this.comesFrom = comesFrom;
	}

	@Override
	public final int getType() {
		return 1;
	}
}
