// Stand-in for the Google Mobile Ads service, which this project cannot reach: a load always succeeds
// at once, and showing an ad plays its listener callbacks instead of showing anything.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Always an empty request; the real Builder also takes keywords and targeting.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
