/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.e.a;

/** The kinds of ad. */
public enum h {
	APP, RTB
}
