// Stand-in for the ad service's banner view (com.google.ads.AdView): not the real ad library.
// It is a plain empty view that takes the banner's place in the layout; loading an ad does nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		// Size and ad unit are dropped; the library's view sizes itself from size.
		super(activity);
	}

	/** Destroys the banner: nothing to let go of here. */
	public void destroy() {
	}

	/** Loads an ad for the request: no ad is served. */
	public void loadAd(AdRequest request) {
	}
}
