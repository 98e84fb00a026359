/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.g;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

/** An error report; e() sends it, which here keeps and prints it. */
public class g {

	public static final List<g> sent = new ArrayList<g>();

	public com.purplebrain.adbuddiz.sdk.e.a.a_2 d_4;
	public AdBuddizError c;
	public com.purplebrain.adbuddiz.sdk.e.d f;
	public String e;

	public void e() {
		sent.add(this);
		System.err.println("[AdBuddiz] " + c + " (" + f.reason + "): " + e);
	}
}
