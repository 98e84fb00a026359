/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError {
	INVALID_AD
}
