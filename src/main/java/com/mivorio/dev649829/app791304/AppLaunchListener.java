/*
 * Reports each analytics session start: Flurry calls onSessionStarted, which sends the package
 * name as a session property and logs an app_launch event that carries it.
 */
package com.mivorio.dev649829.app791304;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.FlurryAgentListener {
	@Override
	public final void onSessionStarted() {
		// The package name goes out twice: as its own pair here, then inside the app_launch map.
		com.flurry.android.FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev649829.app791304");
		Map<String, String> params = new HashMap<String, String>();
		params.put("package_name", "com.mivorio.dev649829.app791304");
		com.flurry.android.FlurryAgent.logEvent("app_launch", params);
	}
}
