/*
 * Retry button of the chart-load error dialog: dismisses it and calls loadCharts with the failed
 * task's update flag, so a new task repeats the same cache read or download.
 */
package com.torvavo.m.setting;

import android.view.View;

import com.torvavo.m.dialog.OkCancelDialog;

final class RetryClickListener
implements View.OnClickListener {

private final OkCancelDialog dialog;
private final boolean update;
final ChartLoadTask task;

RetryClickListener(final ChartLoadTask chartLoadTask, final OkCancelDialog dialog, final boolean update) {
	this.task = chartLoadTask;
	this.dialog = dialog;
	this.update = update;
}

@Override
public final void onClick(final View view) {
	this.dialog.dismiss();
	this.task.chart.loadCharts(this.update);
}
}
