/*
 * Shows the notices web page in a WebView with a black background and JavaScript and plugins
 * enabled. It loads the natively supplied notices URL with the device language appended, such as
 * "?lang=ja" on a Japanese device. The back key steps back through the page history before leaving
 * the screen.
 */
package com.torvavo.m.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.torvavo.wallpaper.TorvaVoActivity;
import com.torvavo.wallpaper.R;
import com.torvavo.m.jni.StringGetter;

public class SettingsNotices extends TorvaVoActivity {

	WebView webView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_notices);
		this.webView = (WebView) this.findViewById(R.id.webview);
		webView.setBackgroundColor(Color.parseColor("#000000"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		final StringGetter stringGetter = new StringGetter();
		final String langStr = this.getResources().getConfiguration().locale
				.getLanguage();
		webView.loadUrl(stringGetter.noticesUrl() + "?lang=" + langStr);
		webView.setWebViewClient(new NoticesPageClient(this));
		webView.setWebChromeClient(new NoticesChromeClient(this));
		// This replaces the NoticesPageClient set just above, so followed links go through
		// NoticesUrlHandler.
		webView.setWebViewClient(new NoticesUrlHandler(this));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
