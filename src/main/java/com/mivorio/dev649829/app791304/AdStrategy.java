/*
 * Declares what AdManager asks of each ad source: whether it is enabled, whether it can show in a
 * placeholder, its priority, and then the attempt itself with the seconds since the last shown ad.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One way of showing an ad. AdManager hands a placement to the enabled strategy of highest
 * priority that can show.
 */
public abstract class AdStrategy {

	protected abstract boolean canShow(Activity activity, View bannerPlaceholder);

	/** Returns whether the ad was shown. */
	public abstract boolean tryShowAd(Activity activity, ViewGroup bannerPlaceholder,
			int secondsSinceLastAdShown);

	protected abstract boolean isEnabled();

	protected abstract int getPriority();
}
