/*
 * Shares a YouTube watch link for the first ytBeans entry of the current track, titled with artist
 * and title. It builds the same intent as ShareYoutubeLinkClickListener, and ytBeans must not be
 * empty.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;


final class ShareYoutubeClickListener implements View.OnClickListener {
	final Main main;

	ShareYoutubeClickListener(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(Intent.EXTRA_TITLE, main.currentTrack.artist + " " + main.currentTrack.title);
		intent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + main.currentTrack.ytBeans.get(0).videoId);
		intent.setType("text/plain");
		main.startActivity(intent);
	}
}
