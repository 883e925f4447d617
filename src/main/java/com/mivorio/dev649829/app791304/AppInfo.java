/*
 * Static helpers that read the app's own data, used by screens for their theme and for the About
 * menu item.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

/**
 * The app's own information: its theme, and the items of dashboard_options_menu.
 */
public final class AppInfo {

	/** The theme that the manifest gives the application. */
	public static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}

	/** About shows the app's name and version. Returns false for any other item. */
	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() != R.id.about) {
			return false;
		}

		// Stays empty if the lookup throws, so the dialog still shows, with an empty version.
		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the app always finds itself
		}

		// The version fills the about_version format; the dashboard test reads "Version 1.0" back
		// from the dialog's message, and OK only dismisses it.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.about_version, version))
				.setPositiveButton(android.R.string.ok, null)
				.show();
		return true;
	}
}
