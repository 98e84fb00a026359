/*
 * Handles the two outcomes of an ad request for the fetcher it wraps: one callback receives a
 * loaded ad, and the other gets only the request. Both callbacks lock the fetcher's f_3 while they
 * check its g against the request and call access$1600. A loaded RTB ad whose content is longer
 * than the configured limit is reported as an INVALID_AD error. An ad flagged by access$1900 has
 * its c_3 appended to the stored "aia" JSON array and ends in e(). Any other ad is passed to c(ad)
 * and then a.a(ad).
 */
package com.purplebrain.adbuddiz.sdk.d;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.h.s;

import org.json.JSONArray;
import org.json.JSONException;

final class c implements com.purplebrain.adbuddiz.sdk.g.i {

	final a_2 a;

	c(final a_2 fetcher) {
		this.a = fetcher;
	}

	@Override
	public final void a(final com.purplebrain.adbuddiz.sdk.g.h request, final com.purplebrain.adbuddiz.sdk.e.a.a_2 ad) {
		// The flag is cleared before any branch, so it stays false even when the ad is rejected
		// below.
		a.h_3 = false;

		// The other callback takes the same lock, so the check of g and the access$1600 call never
		// interleave between the two.
		synchronized (a.f_3) {
			// A newer request than the one answered is still pending: cancel it.
			if (a.g != null && a.g != request) {
				a.g.f();
			}

            a_2.access$1600(a);
		}

		if (ad.e() == com.purplebrain.adbuddiz.sdk.e.a.h.RTB) {
			com.purplebrain.adbuddiz.sdk.e.a.i rtbAd = (com.purplebrain.adbuddiz.sdk.e.a.i) ad;
			com.purplebrain.adbuddiz.sdk.e.b config = h.a().b();

			// Example: a 5000-character d_3 against k = 4096 fails, while a length equal to k
			// passes, because the test is strict.
			int responseSize = rtbAd.d_3.length();
			int sizeLimit = config.k;
			if (responseSize > sizeLimit) {
				com.purplebrain.adbuddiz.sdk.g.g error = new com.purplebrain.adbuddiz.sdk.g.g();
				error.d_4 = ad;
                error.c = AdBuddizError.INVALID_AD;
                error.f = new com.purplebrain.adbuddiz.sdk.e.d(com.purplebrain.adbuddiz.sdk.e.e.CACHE_AD, null);
				error.e = String.format(
                        "RTB ad content size is over the limit fixed in the configuration. %d > %d",
						responseSize, sizeLimit);
				error.e();
				// The return skips the installed-app check, so a rejected RTB ad never reaches
				// c(ad).
				a.e();
				return;
			}
		}

		// The advertised app is already installed: remember its package
		// and load the next ad instead of showing this one.
		if (a_2.access$1900(ad)) {
			Context context = AdBuddiz.getContext();
			com.purplebrain.adbuddiz.sdk.e.a.c installedAppsAd = (com.purplebrain.adbuddiz.sdk.e.a.c) ad;
	
			JSONArray alreadyInstalledApps = new JSONArray();
			final String ABAlreadyInstalledApps_STORAGE_KEY = "aia";
			
	
			// This reads, appends and writes the whole array back. On a JSONException the error is
			// only logged, and e() still runs afterwards.
			try {
				alreadyInstalledApps = com.purplebrain.adbuddiz.sdk.h.b.f.b(context,
						ABAlreadyInstalledApps_STORAGE_KEY);
				alreadyInstalledApps.put(installedAppsAd.c_3);
				com.purplebrain.adbuddiz.sdk.h.b.f.a(context, ABAlreadyInstalledApps_STORAGE_KEY,
						alreadyInstalledApps.toString());
			} catch (JSONException e) {
				s.a("ABAlreadyInstalledApps.appendAlreadyInstalledApp()",
						e);
			}
			a.e();
		} else {
			a.c(ad);
			a.a.a(ad);
		}
	}

	@Override
	public final void a(final com.purplebrain.adbuddiz.sdk.g.h request) {
		// Unlike the other callback, this one passes null to c and sets h_3 to true.
		a.c((com.purplebrain.adbuddiz.sdk.e.a.a_2) null);
		a.h_3 = true;

		synchronized (a.f_3) {
			// access$1600 runs only while this request is still the fetcher's g, so an answer for
			// a replaced request does not disturb the newer one.
			if (a.g == request) {
                a_2.access$1600(a);
			}
		}
	}
}
