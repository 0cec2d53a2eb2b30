/*
 * Stand-in for the ad SDK's ad listener (not rebuilt here): onAdLoaded and onAdClosed do nothing
 * until overridden, and the stand-in ads call neither.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
