/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.h;

/** The SDK's log. */
public final class s {

	public static void a(String where, Throwable t) {
		System.err.println("[AdBuddiz] " + where + ": " + t);
	}
}
