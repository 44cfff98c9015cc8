/*
 * Loads five typefaces from font files in the application's assets once, when the Application is
 * created, and keeps them in static fields that activities such as Main read when styling text
 * views.
 */
package com.torvavo.wallpaper;

import android.app.Application;
import android.graphics.Typeface;

public class AR extends Application {

	/**
	 * These fields stay null until onCreate has run.
	 */
	public static Typeface lightFont;
	public static Typeface semilightFont;
	public static Typeface semiboldFont;
	public static Typeface helveticaFont;
	public static Typeface helveticaBoldFont;

	@Override
	public void onCreate() {
		super.onCreate();

		lightFont = Typeface.createFromAsset(getAssets(), "fonts/SegoeWP-Light.ttf");
		semilightFont = Typeface.createFromAsset(getAssets(), "fonts/SegoeWP-Semilight.ttf");
		semiboldFont = Typeface.createFromAsset(getAssets(), "fonts/SegoeWP-Semibold.ttf");
		helveticaFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");
		helveticaBoldFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBd.ttf");
	}

}
