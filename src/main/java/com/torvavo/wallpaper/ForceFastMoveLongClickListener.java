/*
 * Long press handler that starts a backward fast move in Main. It sets the shared fastMoving flag,
 * calls fastMove(false), vibrates, and hides the play button, pager and menu.
 */
package com.torvavo.wallpaper;

import android.view.View;

import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

final class ForceFastMoveLongClickListener implements android.view.View.OnLongClickListener {
	final Main main;

	ForceFastMoveLongClickListener(Main main) {
		this.main = main;
	}

	public final boolean onLongClick(View v) {
		Logger.error(Main.class, "---------------------------------------------- ll_move_previous onLongClick");
		// The flag is set before fastMove runs, and the touch listener clears it again.
		main.fastMoving = true;

		main.fastMove(false);
		Utils.vibrate(main.getApplicationContext());
		main.findViewById(R.id.btn_play).setVisibility(View.INVISIBLE);
		main.findViewById(R.id.ll_viewpager).setVisibility(View.INVISIBLE);
		main.findViewById(R.id.ll_menu).setVisibility(View.INVISIBLE);

		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}
}
