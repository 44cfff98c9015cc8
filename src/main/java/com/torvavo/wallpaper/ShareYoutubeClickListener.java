package com.torvavo.wallpaper;

import android.content.Intent;
import android.view.View;

import com.torvavo.model.YouTubeMediaBean;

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
		intent.putExtra(Intent.EXTRA_TITLE, new StringBuilder(
				String.valueOf(main.currentTrack.artist)).append(" ").append(
				main.currentTrack.title).toString());
		intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(
				"http://www.youtube.com/watch?v=").append(
				((YouTubeMediaBean) main.currentTrack.ytBeans.get(0)).videoId)
				.toString());
		intent.setType("text/plain");
		main.startActivity(intent);
	}
}
