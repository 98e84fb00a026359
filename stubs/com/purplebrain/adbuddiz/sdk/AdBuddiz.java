/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk;

import android.content.Context;

public final class AdBuddiz {

	private static Context context;

	/** The app's context; no Android app hands one in here. */
	public static Context getContext() {
		return context;
	}
}
