/*
 * Stand-in for the ad SDK's ad listener (not rebuilt here): a() is the ad loaded, c() the ad
 * closed; both do nothing until overridden, and the stand-in ads call neither.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void a() {
	}

	public void c() {
	}
}
