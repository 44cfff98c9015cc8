/*
 * Shows a message screen whose title and text come from the "title" and "msg" string extras of the
 * starting intent; tapping the OK area finishes the activity through FinishOnClickListener.
 */
package com.torvavo.m.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvavo.wallpaper.TorvaVoActivity;
import com.torvavo.wallpaper.R;

public class EnableDialogActivity extends TorvaVoActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_dialog_enable);
		final Intent intent = this.getIntent();
		final String title = intent.getStringExtra("title");
		final String msg = intent.getStringExtra("msg");
		((TextView)this.findViewById(R.id.tv_title)).setText(title);
		((TextView)this.findViewById(R.id.tv_msg)).setText(msg);
		final View.OnClickListener okBtnClickListener = new FinishOnClickListener(this);
		this.findViewById(R.id.ll_ok).setOnClickListener(
				okBtnClickListener);
	}
}
