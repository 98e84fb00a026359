/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.e;

/** The SDK's configuration. */
public class b {

	/** The largest RTB ad content, in characters. */
	public int k;
}
