/*
 * One shared instance hands out thumbnails by asset file name. A cache hit returns at once; a miss
 * decodes on a pool thread and posts the result back to the main thread, which caches it and
 * passes it to the ThumbnailTask.
 */
package com.mivorio.dev649829.app791304;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The photo index's thumbnail loader: decodes asset thumbnails off the main thread and keeps them
 * in a cache that only the main thread touches.
 */
final class ThumbnailLoader {
	private static ThumbnailLoader instance;

	private final Resources resources;
	/**
	 * Never evicts: a decoded file stays here as long as the instance does.
	 */
	private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ThumbnailLoader(Context context) {
		// Keeps the application's resources rather than the caller's, so the shared instance holds
		// no activity.
		resources = context.getApplicationContext().getResources();
	}

	static ThumbnailLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ThumbnailLoader(context);
		}
		return instance;
	}

	/**
	 * Returns the cached thumbnail, or null after starting its load; task gets it once loaded.
	 * An asset that can't be read leaves the view as it is.
	 */
	BitmapDrawable loadDrawable(final String fileName, final ThumbnailTask task) {
		BitmapDrawable cached = cache.get(fileName);
		if (cached != null) {
			return cached;
		}

		// Two calls for the same file before the first load finishes each start a decode, and the
		// later put replaces the earlier entry.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = resources.getAssets().open(fileName)) {
					final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Runs on the main thread, so the cache and the view are only touched
							// there.
							cache.put(fileName, drawable);
							task.onLoaded(drawable);
						}
					});
				} catch (IOException e) {
					// Only the stack trace is printed; task.onLoaded is never called.
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
