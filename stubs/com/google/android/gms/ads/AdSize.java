// Stand-in for the Google Mobile Ads service, which this project cannot reach: a load always succeeds
// at once, and showing an ad plays its listener callbacks instead of showing anything.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * The only size here; the real AdSize has BANNER and getWidth.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
