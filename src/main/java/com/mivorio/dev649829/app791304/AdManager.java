/*
 * Gives each ad request to one strategy from a fixed list and hides the screen's ad layout when
 * nothing shows. Banner and content requests share showAd and differ only in that a shown banner
 * is logged. The time of the last shown ad is shared static state: showAd turns it into seconds
 * for the chosen strategy and resets it on success, and refresh resets it too.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Hands each ad placement to the enabled strategy of highest priority that can show, and hides
 * the ad layout when none shows.
 */
public final class AdManager {
	/**
	 * Order only breaks ties: a later strategy replaces the chosen one only with a strictly higher
	 * priority, so the first of equal priority wins.
	 */
	private static final AdStrategy[] strategies = {
			new NullBannerAd(), new NullNativeAd(), new NullInterstitialAd(), new NullVideoAd()
	};

	private static long lastAdShownAt = SystemClock.elapsedRealtime();

	public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
		if (showAd(activity, adLayout)) {
			AnalyticsLogger.logBannerAd();
		}
	}

	public static void loadContentAd(Activity activity, LinearLayout adLayout) {
		showAd(activity, adLayout);
	}

	/** The shipped strategies keep nothing for a screen, so a new one needs no preparation. */
	public static void onActivityCreated() {
	}

	/** An interstitial has had its turn: the seconds since the last ad count from now. */
	public static void refresh() {
		lastAdShownAt = SystemClock.elapsedRealtime();
	}

	private static boolean showAd(Activity activity, LinearLayout adLayout) {
		AdStrategy chosen = null;
		for (AdStrategy strategy : strategies) {
			if (strategy.isEnabled() && strategy.canShow(activity, adLayout)
					&& (chosen == null || strategy.getPriority() > chosen.getPriority())) {
				chosen = strategy;
			}
		}

		// Whole seconds, truncated: 2999 ms since the last ad passes 2.
		int seconds = (int) ((SystemClock.elapsedRealtime() - lastAdShownAt) / 1000);
		if (chosen != null && chosen.tryShowAd(activity, adLayout, seconds)) {
			lastAdShownAt = SystemClock.elapsedRealtime();
			return true;
		}

		adLayout.setVisibility(View.GONE);
		return false;
	}
}
