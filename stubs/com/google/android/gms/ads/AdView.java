/*
 * Stand-in for the ad SDK's banner view (not rebuilt here): resume, pause and destroy show
 * nothing.
 */
package com.google.android.gms.ads;

/**
 * The SDK's AdView is a ViewGroup that loads and shows banners; this one is no View at all.
 */
public class AdView {

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
