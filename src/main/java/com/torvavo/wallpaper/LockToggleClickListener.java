/*
 * Toggles Main's locked flag on each click. Locking saves the current track's artist in Prefs and
 * shows the locked icon; unlocking stores null and shows the unlocked icon. The stored value is
 * then read back and logged.
 */
package com.torvavo.wallpaper;

import android.view.View;

import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;

final class LockToggleClickListener implements android.view.View.OnClickListener {
	final Main main;

	LockToggleClickListener(Main main) {
		this.main = main;
	}

	public final void onClick(View v) {
		main.locked = !main.locked;
		if (main.locked) {
			Prefs.saveMyArtist(main.getApplicationContext() ,main.currentTrack.artist);
			main.lockIv.setImageResource(R.drawable.ic_lock_locked);
		} else {
			Prefs.saveMyArtist(main.getApplicationContext(), null);
			main.lockIv.setImageResource(R.drawable.ic_lock_unlocked);
		}
		Logger.error(Main.class, "----Main------ myartist :" +Prefs.getMyArtist(main.getApplicationContext()));
	}
}
