/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.e.a;

/** An RTB ad with its content. */
public class i extends a_2 {

	public String d_3;

	public i(String content) {
		super(h.RTB);
		d_3 = content;
	}
}
