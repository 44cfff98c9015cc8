/*
 * Shares the current track with the text given at construction, as plain text through ACTION_SEND.
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;

final class ShareTextClickListener implements View.OnClickListener {
	final Main main;
	private final String text;

	ShareTextClickListener(Main main, String text) {
		super();
		this.main = main;
		this.text = text;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(Intent.EXTRA_TITLE, main.currentTrack.artist + " " + main.currentTrack.title);
		// Body is artist, title, a blank line, then the text: artist "A", title "B" and text "x"
		// give "A\nB\n\nx".
		intent.putExtra(Intent.EXTRA_TEXT, main.currentTrack.artist + "\n" + main.currentTrack.title + "\n\n" + text);
		intent.setType("text/plain");
		main.startActivity(intent);
	}
}
