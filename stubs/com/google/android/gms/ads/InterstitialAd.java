/*
 * Stand-in for the ad SDK's interstitial ad (not rebuilt here): an ad that never fills. Loading
 * does nothing, show() shows nothing, and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The SDK loads an ad here and reports it through onAdLoaded; this never does.
	 */
	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	/** Shows the ad when one has loaded; none ever does. */
	public void show() {
	}
}
