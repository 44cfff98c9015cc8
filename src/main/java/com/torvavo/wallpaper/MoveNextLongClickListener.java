/*
 * A long press starts continuous forward movement: it sets fastMoving, calls fastMove(true),
 * vibrates and hides the play button, pager and menu.
 */
package com.torvavo.wallpaper;

import android.view.View;

import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

final class MoveNextLongClickListener implements View.OnLongClickListener {
	final Main main;

	MoveNextLongClickListener(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final boolean onLongClick(View view) {
		Logger.error(
				Main.class,
				"---------------------------------------------- ll_move_next onLongClick");
		// The flag ForceMoveRunnable loops on and FastMoveTouchListener clears on release.
		main.fastMoving = true;
		main.fastMove(true);
		Utils.vibrate(main.getApplicationContext());
		main.findViewById(R.id.btn_play).setVisibility(View.INVISIBLE);
        main.findViewById(R.id.ll_viewpager).setVisibility(View.INVISIBLE);
        main.findViewById(R.id.ll_menu).setVisibility(View.INVISIBLE);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
