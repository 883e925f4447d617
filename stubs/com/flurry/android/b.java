/*
 * Stand-in for the Flurry analytics SDK's session-start listener, under the name the app calls.
 * The SDK is not served by any registry here; see a.java.
 */
package com.flurry.android;

public interface b {
	/** Runs when the analytics session starts. */
	void a();
}
