// Stand-in for the Google Mobile Ads service, which this project cannot reach: a load always succeeds
// at once, and showing an ad plays its listener callbacks instead of showing anything.
package com.google.android.gms.ads;

/**
 * Has no onAdOpened, which the real AdListener offers.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
