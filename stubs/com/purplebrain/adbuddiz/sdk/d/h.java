/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.d;

/** Holds the SDK's configuration. */
public final class h {

	private static final h instance = new h();

	private final com.purplebrain.adbuddiz.sdk.e.b config = new com.purplebrain.adbuddiz.sdk.e.b();

	public static h a() {
		return instance;
	}

	public com.purplebrain.adbuddiz.sdk.e.b b() {
		return config;
	}
}
