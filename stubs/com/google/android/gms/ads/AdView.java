/*
 * Stand-in for the ad SDK's banner view (not rebuilt here): a() resume, b() pause, c() destroy,
 * none of which shows anything.
 */
package com.google.android.gms.ads;

public class AdView {

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
