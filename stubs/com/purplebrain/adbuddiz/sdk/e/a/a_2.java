/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.e.a;

/** An ad. */
public class a_2 {

	private final h type;

	public a_2(h type) {
		this.type = type;
	}

	public h e() {
		return type;
	}
}
