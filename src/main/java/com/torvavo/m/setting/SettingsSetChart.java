/*
 * Chart selection screen. onCreate reads the boolean "update" extra, false when absent, and calls
 * loadCharts. Its ChartLoadTask gets the JSON from the cache or from fetchChartList, fills charts
 * and then calls populateList to attach a ChartAdapter. The charts list is shared by the task, the
 * adapter and the click listeners, and Retry in the error dialog comes back through loadCharts.
 */
package com.torvavo.m.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torvavo.wallpaper.TorvaVoActivity;
import com.torvavo.wallpaper.R;
import com.torvavo.m.jni.StringGetter;
import com.torvavo.m.setting.chart.ChartEntry;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * チャート選択画面。
 * 
 * 
 */
public class SettingsSetChart extends TorvaVoActivity {

	/**
	 * チャート情報が詰まったリスト。
	 */
	ArrayList<ChartEntry> charts = new ArrayList<ChartEntry>();

	/**
	 * チャートリスト。
	 */
	ListView lv;

	/**
	 * チャートリスト表示用アダプター。
	 */
	BaseAdapter adapter;

	/**
	 * デバイス密度。
	 */
	float density;

	/**
	 * チャート情報を取得する。
	 * 
	 * @return JSON形式のチャート情報。取得に失敗した場合はnull。
	 */
	final String fetchChartList() {
		String json = null;
		try {
			final StringGetter stringGetter = new StringGetter();
			final URL url = new URL(
					stringGetter.chartsListUrl()
							+ "?lang="
							+ this.getResources().getConfiguration().locale
									.getLanguage());
			final URLConnection con = url.openConnection();
			// Only a read timeout is set: 7 * 1000 = 7000 ms allowed between reads.
			con.setReadTimeout(7 * 1000);

			final InputStream in = con.getInputStream();
			final StringBuilder sbJson = new StringBuilder();
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			// Reads one char at a time until read returns -1 at the end of the stream.
			for (;;) {
				final int rd = reader.read();
				if (rd == -1) {
					break;
				}
				sbJson.append((char) rd);
			}
			in.close();
			json = sbJson.toString();
		} catch (final Throwable e) {

		}
		// Any failure, from the native URL call through reading, leaves json null for the caller
		// to handle.
		return json;
	}

	/**
	 * チャート情報をロードする。
	 * 
	 * @param update
	 *            最新のデータに更新する場合はtrue、ローカルストレージのデータを利用する場合はfalse
	 */
	final void loadCharts(final boolean update) {
		// The empty Uri array only satisfies execute's varargs; doInBackground ignores its params.
		new ChartLoadTask(this, update).execute(new Uri[0]);
	}

	/**
	 * チャートリストを構成し、画面に表示する。
	 */
	final void populateList() {
		final DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) this.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
				metrics);
		this.density = metrics.density;
		this.lv = (ListView) this.findViewById(R.id.lv_charts);
		this.adapter = new ChartAdapter(this, this.getApplicationContext(),
				this.charts);
		this.lv.setAdapter(this.adapter);
		// Hides the progress indicator that ChartLoadTask shows before a download.
		this.findViewById(R.id.progress).setVisibility(View.GONE);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_chart);
		final Intent intent = this.getIntent();
		final boolean isUpdate = intent.getBooleanExtra("update",
				false);
		this.loadCharts(isUpdate);
	}
}
