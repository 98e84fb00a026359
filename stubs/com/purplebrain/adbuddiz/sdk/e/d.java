/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.e;

/** The place and detail of an error report. */
public class d {

	public final e reason;
	public final String detail;

	public d(e reason, String detail) {
		this.reason = reason;
		this.detail = detail;
	}
}
