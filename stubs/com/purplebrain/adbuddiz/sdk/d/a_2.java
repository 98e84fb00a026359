/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.d;

import com.purplebrain.adbuddiz.sdk.e.a.c;
import com.purplebrain.adbuddiz.sdk.g.h;

import java.util.HashSet;
import java.util.Set;

/** The ad fetcher: its current request, its cached ad and its listener. */
public class a_2 {

	public interface Listener {
		void a(com.purplebrain.adbuddiz.sdk.e.a.a_2 ad);
	}

	/** Packages of the apps installed on the device. */
	public static final Set<String> installed = new HashSet<String>();

	/** Whether the last request failed. */
	public boolean h_3 = false;
	public final Object f_3 = new Object();
	/** The current request, null when none is out. */
	public h g;
	public final Listener a;
	public com.purplebrain.adbuddiz.sdk.e.a.a_2 cached;

	public a_2(Listener listener) {
		a = listener;
	}

	/** Loads the next ad: a new request becomes the current one. */
	public void e() {
		g = new h();
	}

	public void c(com.purplebrain.adbuddiz.sdk.e.a.a_2 ad) {
		cached = ad;
	}

	/** The current request is done. */
	static void access$1600(a_2 fetcher) {
		fetcher.g = null;
	}

	static boolean access$1900(com.purplebrain.adbuddiz.sdk.e.a.a_2 ad) {
		return ad instanceof c && installed.contains(((c) ad).c_3);
	}
}
