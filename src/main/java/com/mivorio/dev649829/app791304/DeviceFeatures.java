/*
 * Static device and sharing helpers: whether a wallpaper can be set here, and a chooser intent
 * that shares the app.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class DeviceFeatures {

	/** True where this device's WallpaperManager can't set a wallpaper: not supported, or not allowed. */
	public static boolean isWallpaperUnsupported() {
		// Reads the context that MivorioApplication.onCreate stores, so the application must have
		// been created first.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}

	/** A chooser that shares the app itself: its name and its store page. */
	public static Intent createShareIntent(Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		// The text is the app name, a space, then the store link built from the package name,
		// which the dashboard test looks for.
		share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		return Intent.createChooser(share, activity.getString(R.string.share_using));
	}
}
