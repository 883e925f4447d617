/*
 * Starts the given intent from the given activity and adds nothing around the call.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
