/*
 * Stand-in for the Flurry analytics SDK, under the names the app calls. The SDK is not served by
 * any registry here and its server can't be reached, so this records the session's pairs and
 * events in memory instead of sending them.
 */
package com.flurry.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class a {
	/** The pairs given with a(String, String), in order. */
	public static final Map<String, String> pairs = new LinkedHashMap<String, String>();
	/** Each event as its name, a space and its parameters sorted by key, e.g. "page_view {k=v}". */
	public static final List<String> events = new ArrayList<String>();

	private static boolean sessionActive;

	/** Starts the session, then runs the listener. */
	public static void startSession(b listener) {
		sessionActive = true;
		listener.a();
	}

	public static void a(String key, String value) {
		pairs.put(key, value);
	}

	public static void a(String event, Map<String, String> parameters) {
		events.add(event + " " + new TreeMap<String, String>(parameters));
	}

	/** Whether a session is active. */
	public static boolean a() {
		return sessionActive;
	}

	/** Ends the session. */
	public static void b() {
		sessionActive = false;
	}
}
