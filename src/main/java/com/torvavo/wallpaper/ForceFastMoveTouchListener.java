/*
 * Clears Main's fastMoving flag when a touch ends, is cancelled, leaves the view or lifts one
 * pointer. This ends the fast move started by the long press.
 */
package com.torvavo.wallpaper;

import android.view.MotionEvent;
import android.view.View;

import com.torvavo.m.util.Logger;

final class ForceFastMoveTouchListener implements android.view.View.OnTouchListener {
	final Main main;

	ForceFastMoveTouchListener(Main main) {
		this.main = main;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
		switch (maskedAction) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_POINTER_UP:
			Logger.error(Main.class, "---------------------------------------------- stop FORCE_FAST_MOVE");

			main.fastMoving = false;

		}
		// Returning false leaves the event to the view's other handling, so the long press can
		// still fire.
		return false;
	}
}
