/*
 * Loads the chart catalogue as JSON off the main thread, either downloading it through the
 * activity's fetchChartList or reading the copy cached in the "ChartData" preference, as chosen by
 * the update flag. Back on the main thread it parses the JSON into title and item entries appended
 * to the activity's charts list, caches the JSON and has the activity build its list view. A parse
 * failure shows a retry/cancel dialog whose listeners reach the activity through this task's chart
 * field.
 */
package com.torvavo.m.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.torvavo.wallpaper.R;
import com.torvavo.wallpaper.SettingsMain;
import com.torvavo.m.dialog.OkCancelDialog;
import com.torvavo.m.util.Logger;
import com.torvavo.m.setting.chart.ChartItem;
import com.torvavo.m.setting.chart.ChartTitle;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChartLoadTask
extends AsyncTask {
	
	private final boolean update;
	
	final SettingsSetChart chart;

	ChartLoadTask(final SettingsSetChart chartActivity, final boolean update) {
		super();
		this.chart = chartActivity;
		this.update = update;
	}

	private String fetchChartData() {
		String result = null;
		// With update set the cache is bypassed; otherwise the cached string is used and the
		// network is tried only if reading preferences throws, so an absent cache yields null.
		if (this.update) {
			result = this.chart.fetchChartList();
		} else {
			try {
				final SharedPreferences pref = this.chart.getApplicationContext().getSharedPreferences("ChartData", Context.MODE_PRIVATE);
				result = pref.getString("ChartData", null);
			} catch (final Exception e) {
				Logger.errorWithThrowable(SettingsMain.class,
						"", e);
				result = this.chart.fetchChartList();
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(final Object ... params) {
		return this.fetchChartData();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// Expected shape: an object whose "charts" array holds groups with a "title" and an
		// "items" array, each item needing site, title, update_interval, chart_id, icon and note;
		// a missing key or a non-numeric update_interval throws into the dialog branch.
		final String json = (String) result;
		try {
			// JSONから画面表示のために変換する。
			final JSONObject jobject = new JSONObject(json);
			final JSONArray jarrayCharts = new JSONArray(jobject
					.getString("charts"));
			for (int i = 0; i < jarrayCharts.length(); i++) {
				final String titleStr = jarrayCharts.getJSONObject(i)
						.getString("title");
				this.chart.charts.add(new ChartTitle(titleStr));
				final JSONArray items = jarrayCharts.getJSONObject(i)
						.getJSONArray("items");
				for (int j = 0; j < items.length(); j++) {
					final String site = items.getJSONObject(j).getString("site");
					final String subTitleStr = items.getJSONObject(j).getString(
							"title");
					final int serverUpdateInterval = Integer.parseInt(items
							.getJSONObject(j).getString("update_interval"));
					final String chartId = items.getJSONObject(j).getString(
							"chart_id");
					final String iconName = items.getJSONObject(j).getString(
							"icon");
					final String comesFrom = items.getJSONObject(j).getString(
							"note");
					this.chart.charts.add(new ChartItem(site,
							subTitleStr, serverUpdateInterval, chartId,
							iconName, comesFrom));
				}
			}
			// The result is stored only once it has parsed, so a null or bad response keeps the
			// previous stored data.
			final SharedPreferences.Editor editor = this.chart.getApplicationContext()
					.getSharedPreferences("ChartData", Context.MODE_PRIVATE).edit();
			editor.putString("ChartData", json);
			editor.commit();
			this.chart.populateList();
		} catch (final Exception e) {
			// ダイアログを生成し、リトライとキャンセルのボタンリスナーを設定する。
			final OkCancelDialog alertDialog = new OkCancelDialog(this.chart, (byte) 0);
			alertDialog.setButtonListeners(new RetryClickListener(this, alertDialog, update),
				new CancelClickListener(this, alertDialog));
			alertDialog.show();
		}
		return;
	}

	@Override
	protected final void onPreExecute() {
		if (update) {
			this.chart.findViewById(R.id.progress).setVisibility(View.VISIBLE);
		}
		return;
	}
}
