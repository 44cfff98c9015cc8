/*
 * Intercepts followed links: shows the notices screen's progress indicator, loads the URL in the
 * same WebView and returns true so the link is not handed to another application.
 */
package com.torvavo.m.setting;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvavo.wallpaper.R;

final class NoticesPageClient
extends WebViewClient {
	
	final SettingsNotices instance;

	NoticesPageClient(final SettingsNotices noticesActivity) {
		super();
		this.instance = noticesActivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		this.instance.findViewById(R.id.progress).setVisibility(View.VISIBLE);
		view.loadUrl(url);
		return true;
	}
}
