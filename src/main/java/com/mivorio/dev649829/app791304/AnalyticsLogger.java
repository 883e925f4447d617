package com.mivorio.dev649829.app791304;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsLogger {

	public static void logPageView(String activityName) {
		// Nothing is built or sent when isFlurryEnabled() returns false.
		if(isFlurryEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev649829.app791304");
			// A null or empty name is left out, so the event carries only package_name.
			if(activityName != null && !activityName.equals(""))
				params.put("activity_type", activityName);
			com.flurry.android.a.a("page_view", params);
		}
	}
	
	public static boolean isFlurryEnabled() {
		return com.flurry.android.a.a();
	}
	
	public static void endSession() {
		if(isFlurryEnabled()) com.flurry.android.a.b();
	}
	
	public static void logBannerAd() {
		if(isFlurryEnabled()) {
	    	Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev649829.app791304");
			com.flurry.android.a.a("banner_ad", params);
		}
	}

}
