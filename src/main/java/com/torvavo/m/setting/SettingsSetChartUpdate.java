/*
 * Update-interval screen with five radio rows, for manual and for 1, 2, 6 and 24 hours. onCreate
 * fills btns, then replays the stored interval and name through saveUpdateInterval to check the
 * matching button. Each row's click listener calls saveUpdateInterval with its own hours and label
 * before finishing. saveUpdateInterval both redraws the radios and writes the value and the name,
 * each to its own preferences file.
 */
package com.torvavo.m.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;

import com.torvavo.wallpaper.TorvaVoActivity;
import com.torvavo.wallpaper.R;
import com.torvavo.m.prefs.Prefs;

/**
 * チャート更新間隔設定画面。
 * 
 * 
 */
public class SettingsSetChartUpdate extends TorvaVoActivity {

	/**
	 * 更新ボタンリスト。
	 * <ol>
	 * <li>手動更新
	 * <li>１時間ごと
	 * <li>２時間ごと
	 * <li>６時間ごと
	 * <li>２４時間ごと
	 * </ol>
	 */
	RadioButton[] btns;

	/**
	 * ボタン選択を外した状態でにつど固定の間隔ボタンを選択し、 永続化データに選択内容を保存する。
	 * 
	 * @param interval
	 *            更新間隔[時] 1, 2, 6, 24 以外の値の場合は手動更新
	 * @param name
	 *            永続化データに記録する更新間隔の名称
	 */
	final void saveUpdateInterval(final int interval, final String name) {
		// All five buttons are unchecked first so exactly one ends up checked; btns must be filled
		// before any call.
		this.btns[0].setChecked(false);
		this.btns[1].setChecked(false);
		this.btns[2].setChecked(false);
		this.btns[3].setChecked(false);
		this.btns[4].setChecked(false);
		if (interval == 1) {
			this.btns[1].setChecked(true);
		} else if (interval == 2) {
			this.btns[2].setChecked(true);
		} else if (interval == 6) {
			this.btns[3].setChecked(true);
		} else if (interval == 24) {
			this.btns[4].setChecked(true);
		} else {
			// Any other value, e.g. 0 from the manual row or 3, checks the manual button, yet that
			// value is still stored unchanged below.
			this.btns[0].setChecked(true);
		}
		final SharedPreferences.Editor editor = this.getApplicationContext()
				.getSharedPreferences("ChartUpdateInterval", Context.MODE_PRIVATE).edit();
		editor.putInt("ChartUpdateInterval", interval);
		editor.commit();
		final SharedPreferences.Editor nameEditor = this.getApplicationContext()
				.getSharedPreferences("ChartUpdateIntervalName", Context.MODE_PRIVATE).edit();
		nameEditor.putString("ChartUpdateIntervalName", name);
		nameEditor.commit();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_chart_update);

		// 更新間隔ボタン用のチェックボックスを初期化
		this.btns = new RadioButton[5];
		// Index 0 is manual, then 1, 2, 6 and 24 hours, the order saveUpdateInterval's branches
		// rely on. Every slot must be assigned before the call below, which also rewrites the
		// stored values with themselves.
		this.btns[0] = (RadioButton) this.findViewById(R.id.btn_check_update_manual);
		this.btns[1] = (RadioButton) this.findViewById(R.id.btn_check_update_interval_1);
		this.btns[2] = (RadioButton) this.findViewById(R.id.btn_check_update_interval_2);
		this.btns[3] = (RadioButton) this.findViewById(R.id.btn_check_update_interval_6);
		this.btns[4] = (RadioButton) this.findViewById(R.id.btn_check_update_interval_24);

		// 現在の更新間隔をチェックボックスに反映する。
		this.saveUpdateInterval(Prefs.getChartUpdateInterval(this.getApplicationContext()),
				Prefs.getChartUpdateIntervalName(this.getApplicationContext()));

		// 各リストのクリックリスナーを定義する。
		this.findViewById(R.id.rl_update_manual).setOnClickListener(
				new ManualUpdateClickListener(this));
		this.findViewById(R.id.rl_update_interval_1).setOnClickListener(
				new Interval1ClickListener(this));
		this.findViewById(R.id.rl_update_interval_2).setOnClickListener(
				new Interval2ClickListener(this));
		this.findViewById(R.id.rl_update_interval_6).setOnClickListener(
				new Interval6ClickListener(this));
		this.findViewById(R.id.rl_update_interval_24).setOnClickListener(
				new Interval24ClickListener(this));
	}
}
