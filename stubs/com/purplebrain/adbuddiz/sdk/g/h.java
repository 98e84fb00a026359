/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.g;

/** One ad request. */
public class h {

	public boolean cancelled = false;

	public void f() {
		cancelled = true;
	}
}
