package com.torvavo.m.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebviewでのOverrideUrlハンドリング処理。
 * YoutubeのURLは外部アプリで開き、それ以外はWebview内で読み込む。
 * 
 * 
 */
final class NoticesUrlHandler
extends WebViewClient {
	
	final SettingsNotices instance;

	NoticesUrlHandler(final SettingsNotices noticesActivity) {
		super();
		this.instance = noticesActivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		if (url.startsWith("http://www.youtube.com")) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// The package name lets the receiving browser reuse one window for this app.
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, this.instance.getPackageName());
			try{
				this.instance.startActivity(intent);
				return true;
			} catch(final Exception e) {}
		}
		view.loadUrl(url);
		return true;
	}
}
