/*
 * Shared base for the app's screens: onCreate fixes the order of the setup steps and each subclass
 * fills them in through abstract hooks. BannerHelper is a separate helper that reads a placement
 * name.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate sets a screen up through the hooks its subclasses implement:
 * theme, layout, title, page view and banner.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the window and the views it creates use
		// it.
		applyTheme();
		super.onCreate(savedInstanceState);
		setupLayout();
		setupToolbar();
		AnalyticsLogger.logPageView(getScreenName());

		// Both conditions gate the banner; when the call is skipped, AdManager never hides the
		// layout, so it keeps whatever visibility it was inflated with.
		if (isBannerShown() && !shouldHideAds()) {
			AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
		}
	}

	protected void applyTheme() {
		setTheme(getThemeResId());
	}

	public int getThemeResId() {
		return AppInfo.getThemeId(this);
	}

	protected void setupToolbar() {
		setTitle(getScreenTitle());
	}

	/** The app's activity class names, relative to its package. */
	public abstract String[] getIndexClassNames();

	protected abstract void setupLayout();

	protected abstract String getScreenName();

	protected abstract String getScreenTitle();

	protected abstract boolean isBannerShown();

	protected abstract boolean shouldHideAds();

	public static class BannerHelper {
		/** The placement "none" means no banner. */
		public boolean isBannerEnabled(Activity activity, String placement) {
			return !"none".equals(placement);
		}
	}
}
