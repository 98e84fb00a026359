/*
 * Tests c's two-argument and one-argument a calls against the object held in fetcher. They check
 * its cached, g and h_3 fields, the ads the listener adds to shown, and entries gathered in
 * g.sent. Setup gives each test a fresh fetcher, callback and request, makes request the fetcher's
 * g, writes 5 to h.a().b().k and empties g.sent.
 */
package com.purplebrain.adbuddiz.sdk.d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.e.a.a_2;
import com.purplebrain.adbuddiz.sdk.e.a.i;
import com.purplebrain.adbuddiz.sdk.e.e;
import com.purplebrain.adbuddiz.sdk.g.g;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class cTest {

	private final List<a_2> shown = new ArrayList<a_2>();
	private com.purplebrain.adbuddiz.sdk.d.a_2 fetcher;
	private c callback;
	private com.purplebrain.adbuddiz.sdk.g.h request;

	@BeforeEach
	void fetcher() {
		fetcher = new com.purplebrain.adbuddiz.sdk.d.a_2(shown::add);
		callback = new c(fetcher);
		request = new com.purplebrain.adbuddiz.sdk.g.h();
		fetcher.g = request;
		h.a().b().k = 5;
		g.sent.clear();
	}

	@Test
	void anOrdinaryAdIsCachedAndHandedToTheListener() {
		a_2 ad = new com.purplebrain.adbuddiz.sdk.e.a.c("com.example.new");
		callback.a(request, ad);
		assertSame(ad, fetcher.cached);
		assertEquals(List.of(ad), shown);
		assertNull(fetcher.g);
		assertFalse(request.cancelled);
	}

	@Test
	void anRtbAdOverTheLimitIsReportedAndTheNextAdLoaded() {
		// "12345" has five characters and "123456" has six. The report for the second must end
		// with "6 > 5", where 5 is the value written in setup.
		a_2 atLimit = new i("12345");
		callback.a(request, atLimit);
		assertEquals(List.of(atLimit), shown);

		a_2 over = new i("123456");
		// The second call passes a null request, yet a report is still made and a new g is in
		// place.
		callback.a(null, over);
		assertEquals(1, shown.size());
		assertEquals(1, g.sent.size());
		g report = g.sent.get(0);
		assertSame(over, report.d_4);
		assertEquals(AdBuddizError.INVALID_AD, report.c);
		assertEquals(e.CACHE_AD, report.f.reason);
		assertTrue(report.e.endsWith("6 > 5"));
		assertNotNull(fetcher.g);
	}

	@Test
	void anInstalledAppIsAddedToTheStoredListEachTimeAndTheNextAdLoaded() throws Exception {
		// installed is static, so this name stays for later tests. The stored count is taken
		// before the loop for that reason.
		com.purplebrain.adbuddiz.sdk.d.a_2.installed.add("com.example.installed");
		int before = com.purplebrain.adbuddiz.sdk.h.b.f.b(null, "aia").length();
		for (int n = 1; n <= 2; n++) {
			callback.a(request, new com.purplebrain.adbuddiz.sdk.e.a.c("com.example.installed"));
			org.json.JSONArray stored = com.purplebrain.adbuddiz.sdk.h.b.f.b(null, "aia");
			// Each call appends one entry, even when the same name repeats.
			assertEquals(before + n, stored.length());
			assertEquals("com.example.installed", stored.getString(before + n - 1));
			assertNotNull(fetcher.g);
		}
		assertTrue(shown.isEmpty());
	}

	@Test
	void anAnswerCancelsANewerPendingRequest() {
		com.purplebrain.adbuddiz.sdk.g.h newer = new com.purplebrain.adbuddiz.sdk.g.h();
		// g is replaced before the answer for the older request arrives.
		fetcher.g = newer;
		callback.a(request, new com.purplebrain.adbuddiz.sdk.e.a.c("com.example.other"));
		assertTrue(newer.cancelled);
	}

	@Test
	void aFailureClearsTheCacheAndRunsTheBookkeepingOnlyForTheCurrentRequest() {
		fetcher.c(new a_2(com.purplebrain.adbuddiz.sdk.e.a.h.APP));
		// A request other than the current g clears the cache and sets h_3 but leaves g in place.
		// Only the current request clears g.
		callback.a(new com.purplebrain.adbuddiz.sdk.g.h());
		assertNull(fetcher.cached);
		assertTrue(fetcher.h_3);
		assertSame(request, fetcher.g);

		callback.a(request);
		assertNull(fetcher.g);
	}
}
