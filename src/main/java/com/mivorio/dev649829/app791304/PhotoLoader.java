/*
 * Builds one Glide request per call, from an asset path to an image view, tied to the activity's
 * lifecycle through Glide.with.
 */
package com.mivorio.dev649829.app791304;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * The viewer page's photo loader: Glide loads the photo asset (so GlideConfiguration applies),
 * kept within BitmapLimits once they are recorded.
 */
public final class PhotoLoader {
	private final FragmentActivity activity;

	private PhotoLoader(FragmentActivity activity) {
		this.activity = activity;
	}

	public static PhotoLoader create(FragmentActivity activity) {
		return new PhotoLoader(activity);
	}

	public void loadPhoto(String assetPath, ImageView imageView) {
		DrawableRequestBuilder<Uri> request = Glide.with(activity).load(Uri.parse("file:///android_asset/" + assetPath));
		// Both limits must be recorded; while either is still 0 the request loads at Glide's own
		// size.
		if (BitmapLimits.maxWidth > 0 && BitmapLimits.maxHeight > 0) {
			request = request.override(BitmapLimits.maxWidth, BitmapLimits.maxHeight);
		}
		request.into(imageView);
	}
}
