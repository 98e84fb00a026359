/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.e;

/** Where in the SDK an error came from. */
public enum e {
	CACHE_AD
}
