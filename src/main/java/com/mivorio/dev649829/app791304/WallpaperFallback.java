/*
 * Asks the package manager whether any activity handles ACTION_SET_WALLPAPER, and opens a chooser
 * for it.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.content.Intent;

/**
 * Used where no app takes ACTION_ATTACH_DATA: the system's own wallpaper picker.
 */
public final class WallpaperFallback {

	/**
	 * Gives the same answer as isAvailable.
	 */
	public static boolean hasCustomHandler() {
		return isAvailable();
	}

	public static boolean isAvailable() {
		// resolveActivity returns null when no installed activity handles the action.
		return new Intent(Intent.ACTION_SET_WALLPAPER)
				.resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
	}

	public static void show(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
