/*
 * Shows a dialog with two tappable areas, titled and worded for a network failure. The caller
 * attaches its handlers with setButtonListeners. The back key dismisses the dialog without calling
 * either handler.
 */
package com.torvavo.m.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavo.wallpaper.R;

/**
 * Fields hold views found in the inflated layout, so they are set once the private constructor has
 * run.
 */
public final class OkCancelDialog extends Dialog {
    RelativeLayout cancelLayout;
    TextView messageView;
    RelativeLayout okLayout;
    TextView titleView;

    /**
     * Inflates dialog_okcancel and keeps its title, message, OK and cancel views for the public
     * constructor and setButtonListeners.
     */
    private OkCancelDialog(Context context) {
        super(context, R.style.Dialog);
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_okcancel, null);
        this.titleView = (TextView) contentView.findViewById(R.id.tv_title);
        this.messageView = (TextView) contentView.findViewById(R.id.tv_msg);
        this.okLayout = (RelativeLayout) contentView.findViewById(R.id.ll_ok);
        this.cancelLayout = (RelativeLayout) contentView.findViewById(R.id.ll_cancel);
        setContentView(contentView);
    }

    /**
     * The byte argument is never read. It only picks this constructor, which fixes the text to the
     * network-failure strings.
     */
    public OkCancelDialog(Context context, byte b) {
        this(context);
        this.titleView.setText(R.string.dialog_network_fail);
        this.messageView.setText(R.string.dialog_network_fail_msg);
    }

    /**
     * Neither area dismisses the dialog by itself, so a listener must call dismiss if it should
     * close.
     */
    public final void setButtonListeners(View.OnClickListener listenerOk, View.OnClickListener listenerCancel) {
        this.okLayout.setOnClickListener(listenerOk);
        this.cancelLayout.setOnClickListener(listenerCancel);
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }
}
