package com.torvavo.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

final class MainEditMusicListener implements View.OnClickListener {
	final Main main;

	MainEditMusicListener(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("com.torvavo.intent.action.EDIT_MUSIC");
		// Looks up the file by artist and title; with no file found there is nothing to edit.
		String path = Utils.findTrackPath(main.getApplicationContext(), main.currentTrack.artist,
				main.currentTrack.title);
		Logger.debug(Main.class, "path : " + path);
		if (path == null)
			return;
		intent.setDataAndType(Uri.parse(path), "audio/*");
		main.startActivity(Intent.createChooser(intent,
				main.getString(R.string.down_finished_edit)));
	}

}
