/*
 * Four int codes for when the callback runs, returned by an interstitial's getState and checked
 * one by one in the tests.
 */
package com.mivorio.dev649829.app791304;

/**
 * When an interstitial runs its callback: before the ad shows, right after it shows, when it
 * closes, or when it closes or fails.
 */
public final class AdState {
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_CLOSE = 2;
	public static final int ON_CLOSE_OR_FAIL = 3;
}
