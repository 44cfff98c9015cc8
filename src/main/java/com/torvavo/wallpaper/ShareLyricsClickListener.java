/*
 * Shares the current track through ACTION_SEND as plain text, titled with artist and title.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;


final class ShareLyricsClickListener implements View.OnClickListener {
	final Main main;

	ShareLyricsClickListener(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(Intent.EXTRA_TITLE, main.currentTrack.artist + " " + main.currentTrack.title);
		// Needs at least one fBeans entry; get(0) throws on an empty list.
		intent.putExtra(Intent.EXTRA_TEXT,
				main.currentTrack.fBeans.get(0).pageUrl);
		intent.setType("text/plain");
		main.startActivity(intent);
	}
}
