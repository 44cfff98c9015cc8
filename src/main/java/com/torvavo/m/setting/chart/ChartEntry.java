package com.torvavo.m.setting.chart;

/**
 * One row of the chart selection list.
 */
public abstract class ChartEntry {

	/**
	 * @return 0 for a group title row, 1 for a chart row
	 */
	public abstract int getType();
}
