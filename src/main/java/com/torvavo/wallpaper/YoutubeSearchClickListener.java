/*
 * Opens a mobile YouTube search for the current track. Title and artist are each URL-encoded and
 * joined by "+", so a title "A B" appears as "A%20B".
 */
package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class YoutubeSearchClickListener implements View.OnClickListener {
	final Main main;

	YoutubeSearchClickListener(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/#/results?search_query="
				+ Uri.encode(main.currentTrack.title) + "+" + Uri.encode(main.currentTrack.artist)));
		main.startActivity(intent);
	}
}
