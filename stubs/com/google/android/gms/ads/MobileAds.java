// Stand-in for the Google Mobile Ads service, which this project cannot reach: a load always succeeds
// at once, and showing an ad plays its listener callbacks instead of showing anything.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
	private MobileAds() {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		// Not a singleton here, unlike real MobileAds.
		return new RewardedVideoAd();
	}
}
