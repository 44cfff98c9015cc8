/*
 * Finishes the EnableDialogActivity it was given when its view is clicked; that activity uses it
 * for its OK area.
 */
package com.torvavo.m.setting;

import android.view.View;

final class FinishOnClickListener
implements View.OnClickListener {

final EnableDialogActivity activity;

FinishOnClickListener(final EnableDialogActivity activity) {
	this.activity = activity;
}

@Override
public final void onClick(final View view) {
	this.activity.finish();
}

}
