/*
 * Video ad strategy that shows nothing: canShow, tryShowAd and isEnabled all return false, and
 * getPriority returns zero. None of them use the activity or placeholder.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullVideoAd extends AdStrategy {

	@Override
	protected boolean canShow(Activity activity, View bannerPlaceholder) {
		return false;
	}

	@Override
	public boolean tryShowAd(Activity activity, ViewGroup bannerPlaceholder,
			int secondsSinceLastAdShown) {
		return false;
	}

	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected int getPriority() {
		return 0;
	}
}
