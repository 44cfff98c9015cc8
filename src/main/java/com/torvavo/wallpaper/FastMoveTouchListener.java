package com.torvavo.wallpaper;

import android.view.MotionEvent;
import android.view.View;

import com.torvavo.m.util.Logger;

final class FastMoveTouchListener implements View.OnTouchListener {
	final Main main;

	FastMoveTouchListener(Main main) {
		super();
		this.main = main;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Masks off the pointer index so that multi-touch events match the plain action codes.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP: // 1
		case MotionEvent.ACTION_POINTER_1_UP: // 6
		case MotionEvent.ACTION_CANCEL: // 3
		case MotionEvent.ACTION_OUTSIDE: // 4
			Logger.error(
					Main.class,
					"---------------------------------------------- stop FORCE_FAST_MOVE");
			// Clearing fastMoving stops the repeating loop in ForceMoveRunnable. Returning false lets
			// other handlers still see the touch.
			main.fastMoving = false;
			break;
		}
		return false;
	}
}
