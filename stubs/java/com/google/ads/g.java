// Stand-in for the ad service's banner size (com.google.ads.g): not the real ad library.
package com.google.ads;

public final class g {
	public static final g b = new g();
}
