/*
 * Logs analytics events through FlurryAgent. Each public action first calls isFlurryEnabled, so
 * nothing is sent or ended unless a session is active.
 */
package com.mivorio.dev649829.app791304;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsLogger {

	public static void logPageView(String activityName) {
		if(isFlurryEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev649829.app791304");
			// A null or empty activity name leaves out activity_type, so the event then carries
			// only package_name.
			if(activityName != null && !activityName.equals(""))
				params.put("activity_type", activityName);
			com.flurry.android.FlurryAgent.logEvent("page_view", params);
		}
	}
	
	/**
	 * Reports whether FlurryAgent has an active session. Every other method here depends on this
	 * check.
	 */
	public static boolean isFlurryEnabled() {
		return com.flurry.android.FlurryAgent.isSessionActive();
	}
	
	public static void endSession() {
		if(isFlurryEnabled()) com.flurry.android.FlurryAgent.onEndSession(MivorioApplication.getAppContext());
	}
	
	public static void logBannerAd() {
		if(isFlurryEnabled()) {
	    	Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev649829.app791304");
			com.flurry.android.FlurryAgent.logEvent("banner_ad", params);
		}
	}

}
