// Stand-in for the ad service's banner size (com.google.ads.AdSize): not the real ad library.
package com.google.ads;

public final class AdSize {
	/**
	 * Carries no size; the library's BANNER is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
