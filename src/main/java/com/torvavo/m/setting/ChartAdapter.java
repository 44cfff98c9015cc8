/*
 * Adapts the activity's chart list for its ListView, drawing each entry as either a section title
 * row or a selectable chart row whose radio button mirrors ChartItem.selected. The constructor
 * marks the chart stored in preferences. ChartItemClickListener calls selectChart again and then
 * notifyDataSetChanged when the user picks another chart.
 */
package com.torvavo.m.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvavo.wallpaper.R;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.setting.chart.ChartEntry;
import com.torvavo.m.setting.chart.ChartItem;
import com.torvavo.m.setting.chart.ChartTitle;

import java.util.Iterator;
import java.util.List;

final class ChartAdapter
extends ArrayAdapter {
	
	final SettingsSetChart chart;

	LayoutInflater inflater;

	public ChartAdapter(final SettingsSetChart chartActivity, final Context ctx, final List data) {
		super(ctx, 0, data);
		this.chart = chartActivity;
		this.inflater = LayoutInflater
				.from(ctx);
		this.selectChart(Prefs.getChartIndex(this.chart.getApplicationContext()));
	}

	/**
	 * Sets selected to true on each ChartItem whose chartId equals the given id and false on the
	 * others; title entries are skipped.
	 */
	final void selectChart(final String chartId) {
		final Iterator<ChartEntry> iter = this.chart.charts.iterator();
		while (iter.hasNext()) {
			final ChartEntry c = iter.next();
			if ((c instanceof ChartItem)) {
				((ChartItem) c).selected = chartId
						.equals(((ChartItem) c).chartId);
			}
		}
	}

	@Override
	public final Object getItem(final int index) {
		return this.chart.charts.get(index);
	}

	@Override
	public final View getView(final int index, final View convertView,
			final ViewGroup parent) {
		ChartEntry chart = this.chart.charts.get(index);
		View view = convertView;
		// convertView is not reused: each known type inflates a fresh row, and convertView comes
		// back unchanged only for a null entry or an unmatched type.
		if (chart != null) {
			switch (chart.getType()) {
			case 0:
				view = this.inflater.inflate(R.layout.view_list_chart_title,
						null);
				final ChartTitle chartTitle = (ChartTitle) chart;
				((TextView) view.findViewById(R.id.tv_title)).setText(chartTitle.title);
				view.setOnLongClickListener(null);
				view.setLongClickable(false);
				view.setOnClickListener(null);

				break;
			case 1:
				view = this.inflater.inflate(R.layout.view_list_chart, parent,
						false);
				final ChartItem chartItem = (ChartItem) chart;
				view.findViewById(R.id.rl_item).setOnClickListener(
						new ChartItemClickListener(this, chartItem));
				// The icon is resolved by its drawable name from the chart data at run time;
				// getIdentifier gives 0 when no such drawable exists.
				final int iconId = this.chart.getResources().getIdentifier(
						chartItem.iconName, "drawable", this.chart.getPackageName());
				((ImageView) view.findViewById(R.id.iv_ci)).setImageResource(iconId);
				((TextView) view.findViewById(R.id.tv_title)).setText(chartItem.title);
				((RadioButton) view.findViewById(R.id.btn_check)).setChecked(chartItem.selected);
				break;
			}
		}
		return view;
	}
}
