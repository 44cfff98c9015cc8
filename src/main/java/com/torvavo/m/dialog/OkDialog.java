package com.torvavo.m.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavo.wallpaper.R;

/**
 * Shows a dialog with a single OK area, titled and worded for an update in progress. The caller
 * adds the tap handler through setOkListener. The back key dismisses the dialog.
 */
public final class OkDialog extends Dialog {
    RelativeLayout okLayout;
    TextView messageView;
    TextView titleView;

    /**
     * Inflates dialog_ok and keeps the title, message and OK views.
     */
    private OkDialog(Context context) {
        super(context, R.style.Dialog);
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_ok, null);
        this.titleView = (TextView) contentView.findViewById(R.id.tv_title);
        this.messageView = (TextView) contentView.findViewById(R.id.tv_msg);
        this.okLayout = (RelativeLayout) contentView.findViewById(R.id.ll_ok);
        setContentView(contentView);
    }

    /**
     * The byte argument is never read. It only selects this constructor with its fixed
     * update-progress text.
     */
    public OkDialog(Context context, byte b) {
        this(context);
        this.titleView.setText(R.string.dialog_on_update_progress);
        this.messageView.setText(R.string.dialog_on_update_progress_msg);
    }

    /**
     * Tapping OK does not dismiss the dialog unless the listener does so.
     */
    public final void setOkListener(View.OnClickListener listener) {
        this.okLayout.setOnClickListener(listener);
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }
}
