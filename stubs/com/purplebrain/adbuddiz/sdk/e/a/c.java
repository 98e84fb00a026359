/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.e.a;

/** An ad for an app, with the app's package. */
public class c extends a_2 {

	public String c_3;

	public c(String appPackage) {
		super(h.APP);
		c_3 = appPackage;
	}
}
