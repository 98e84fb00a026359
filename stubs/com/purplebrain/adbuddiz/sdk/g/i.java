/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.g;

/** Callback of one ad request: an answered ad, or the failed request alone. */
public interface i {

	void a(h request, com.purplebrain.adbuddiz.sdk.e.a.a_2 ad);

	void a(h request);
}
