/*
 * Shows the result screen after a download finishes: it reads the track details from the launching
 * Intent, cancels the notification whose id came in process_id, and optionally shows album art
 * cropped to the screen width. Its two buttons hand artist and title to OpenFileClickListener and
 * the uri to DownFinishedEditListener. As a TorvaVoActivity it also registers for the package's
 * FINISH broadcast.
 */
package com.torvavo.wallpaper;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

public class DownFinishedActivity extends TorvaVoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.error(DownFinishedActivity.class, "-----------------  DownFinishedActivity onCreate !!!!!!!!!!!!!!!!!!!!! ----------------");
		
		setContentView(R.layout.down_finished);

		final String uri = getIntent().getStringExtra("uri");
		final String artist = getIntent().getStringExtra("artist");
		final String title = getIntent().getStringExtra("title");
		final String imgurl = getIntent().getStringExtra("imgurl");
		final String imgname = getIntent().getStringExtra("imgname");
		final String filename = getIntent().getStringExtra("filename");
		final boolean albumUpdated = getIntent().getBooleanExtra("album_updated", false);
		
		Logger.debug(DownFinishedActivity.class, "uri : " + uri);
		Logger.debug(DownFinishedActivity.class, "filename : " + filename);
		Logger.debug(DownFinishedActivity.class, "imgurl : " + imgurl);
		Logger.debug(DownFinishedActivity.class, "imgname : " + imgname);
		Logger.debug(DownFinishedActivity.class, "album_updated : " + albumUpdated);

		NotificationManager nm;
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Without a process_id extra, notification id 0 is cancelled.
		nm.cancel(getIntent().getIntExtra("process_id", 0));

		// The extra defaults to false, so a launch without it takes the album-art branch.
		if (albumUpdated) {
			findViewById(R.id.iv_albumart).setVisibility(View.GONE);
		} else {
			findViewById(R.id.iv_albumart).setVisibility(View.VISIBLE);

			try {
				// Any failure here, including a null bitmap from the loader, is caught below and
				// only logged, leaving the image view visible but without the loaded bitmap.
				Bitmap bm = Utils.loadAlbumArtFromSd(getApplicationContext(), imgname);
				int displayWidth = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
				int albumW = bm.getWidth();
				int albumH = bm.getHeight();

				if (albumW > displayWidth) {
					//대표 이미지를 화면에 꽉차게 틀어준다. 잘릴 경우는 중앙 기준
					int posX = (albumW - displayWidth) / 2;
					Logger.debug(DownFinishedActivity.class, "posX : " + posX);
					// Example: a 1000-pixel-wide image on a 720-pixel display gives posX = 140, so
					// columns 140 to 859 are kept at full height. Images no wider than the display
					// are used uncropped.
					bm = Bitmap.createBitmap(bm, posX, 0, displayWidth, albumH);
				}

				((ImageView) findViewById(R.id.iv_albumart)).setImageBitmap(bm);
			} catch (Throwable t) {
				Logger.errorWithThrowable(DownFinishedActivity.class, "err: ", t);
			}
		}

		((TextView) findViewById(R.id.tv_msg)).setText(filename);

		findViewById(R.id.rl_open).setOnClickListener(new OpenFileClickListener(this, artist, title));

		findViewById(R.id.rl_edit).setOnClickListener(new DownFinishedEditListener(this, uri));
	}

}
