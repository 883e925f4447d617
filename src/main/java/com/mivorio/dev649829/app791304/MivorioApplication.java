/*
 * An Application subclass whose onCreate runs before any screen: it stores the application context
 * in a static field that DeviceFeatures and WallpaperFallback read, then builds Flurry's agent
 * with the launch listener and the key from resources.
 */
package com.mivorio.dev649829.app791304;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has none at hand, and starts the analytics
 * session, whose start runs AppLaunchListener.
 */
public class MivorioApplication extends Application {
	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		new com.flurry.android.FlurryAgent.Builder().withListener(new AppLaunchListener()).build(this, getString(R.string.flurry_api_key));
	}

	@Override
	public void onTerminate() {
		// Ends the analytics session before the base teardown; the analytics test checks that
		// "end" is recorded last.
		AnalyticsLogger.endSession();
		super.onTerminate();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
