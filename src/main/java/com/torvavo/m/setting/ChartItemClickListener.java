/*
 * Handles a tap on a chart row. It marks that chart selected and stores its id, a display name,
 * its server update interval and its icon name, each in its own preferences file named after its
 * key. It then refreshes the list and closes the chart screen.
 */
package com.torvavo.m.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torvavo.m.setting.chart.ChartItem;

final class ChartItemClickListener
implements View.OnClickListener {

private final ChartItem item;
final ChartAdapter adapter;

ChartItemClickListener(final ChartAdapter chartAdapter,
		final ChartItem chartItem) {
	this.adapter = chartAdapter;
	this.item = chartItem;
}

@Override
public final void onClick(final View v) {
	this.adapter.selectChart(this.item.chartId);
	final SharedPreferences.Editor indexEditor = this.adapter.chart.getApplicationContext()
			.getSharedPreferences("ChartIndex", Context.MODE_PRIVATE).edit();
	indexEditor.putString("ChartIndex", this.item.chartId);
	// commit writes synchronously, so each value is on disk before the screen finishes.
	indexEditor.commit();
	final SharedPreferences.Editor nameEditor = this.adapter.chart.getApplicationContext()
			.getSharedPreferences("ChartName", Context.MODE_PRIVATE).edit();
	// The name joins site and title with one space, e.g. site "A" and title "B" give "A B".
	nameEditor.putString("ChartName", this.item.site + " "
					+ this.item.title);
	nameEditor.commit();
	final SharedPreferences.Editor intervalEditor = this.adapter.chart.getApplicationContext()
			.getSharedPreferences("ChartServerUpdateInterval", Context.MODE_PRIVATE).edit();
	intervalEditor.putInt("ChartServerUpdateInterval",
			this.item.serverUpdateInterval);
	intervalEditor.commit();
	final SharedPreferences.Editor iconEditor = this.adapter.chart.getApplicationContext()
			.getSharedPreferences("ChartIconName", Context.MODE_PRIVATE).edit();
	iconEditor.putString("ChartIconName", this.item.iconName);
	iconEditor.commit();
	this.adapter.notifyDataSetChanged();
	this.adapter.chart.finish();
}
}
