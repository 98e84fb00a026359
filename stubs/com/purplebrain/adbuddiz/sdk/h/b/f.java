/* Stand-in for the AdBuddiz ad SDK, which no registry serves: only what d.c calls. */
package com.purplebrain.adbuddiz.sdk.h.b;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/** The SDK's storage, kept in memory. */
public final class f {

	private static final Map<String, String> stored = new HashMap<String, String>();

	/** The JSON array stored under key, empty when there is none. */
	public static JSONArray b(Context context, String key) throws JSONException {
		String text = stored.get(key);
		return text == null ? new JSONArray() : new JSONArray(text);
	}

	public static void a(Context context, String key, String text) {
		stored.put(key, text);
	}
}
