/*
 * Pairs one image view with the file it was asked to show; onLoaded compares the view's current
 * tag with that file and only then sets the drawable.
 */
package com.mivorio.dev649829.app791304;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Applies a loaded thumbnail only while the view's tag still names its file: a recycled view may
 * have been bound to another photo meanwhile.
 */
final class ThumbnailTask {
	private final ImageView imageView;
	private final String fileName;

	ThumbnailTask(ImageView imageView, String fileName) {
		this.imageView = imageView;
		this.fileName = fileName;
	}

	void onLoaded(BitmapDrawable drawable) {
		if (fileName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag means a second result for the same file no longer matches and is
			// dropped.
			imageView.setTag(null);
		}
	}
}
