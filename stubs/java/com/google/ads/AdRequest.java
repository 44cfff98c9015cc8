// Stand-in for the ad service's ad request (com.google.ads.AdRequest): not the real ad library.
package com.google.ads;

/**
 * Holds nothing; the library's request carries targeting and test settings.
 */
public final class AdRequest {
}
