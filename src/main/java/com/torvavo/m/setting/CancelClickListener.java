/*
 * Cancel button of the chart-load error dialog: dismisses the dialog, then finishes the chart
 * selection activity it reaches through the task.
 */
package com.torvavo.m.setting;

import android.view.View;

import com.torvavo.m.dialog.OkCancelDialog;

final class CancelClickListener
implements View.OnClickListener {

private final OkCancelDialog dialog;
final ChartLoadTask task;

CancelClickListener(final ChartLoadTask chartLoadTask, final OkCancelDialog dialog) {
	this.task = chartLoadTask;
	this.dialog = dialog;
}

@Override
public final void onClick(final View v) {
	this.dialog.dismiss();
	this.task.chart.finish();
}
}
