/*
 * Hides the notices screen's progress indicator when the WebView reports a page at 100 percent
 * loaded; lower progress values leave it as it is.
 */
package com.torvavo.m.setting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvavo.wallpaper.R;

final class NoticesChromeClient
extends WebChromeClient {
	
	final  SettingsNotices notices;

	NoticesChromeClient(final SettingsNotices noticesActivity) {
		super();
		this.notices = noticesActivity;
	}

	@Override
	public final void onProgressChanged(final WebView view,
			final int progress) {
		if (progress == 100) {
			this.notices.findViewById(R.id.progress).setVisibility(View.GONE);
		}
	}
}
