/*
 * Finds the launcher activity by class name from the package manager's launch intent, so it
 * follows whatever the manifest declares. Thumbnails load in the background, so it alternates
 * main-looper idles with 20 ms sleeps. It stops after at most 200 rounds, or earlier once every
 * entry of the photo file array has a drawable. The output pairs grid child i with file i, so it
 * relies on the children appearing in file order from the first.
 */
package com.mivorio.dev649829.app791304;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the manifest's launcher activity in Robolectric and prints what its
 * screen shows. With -Dopen=N it then taps thumbnail N (from 1) and prints the viewer's page.
 * Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity index = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		RecyclerView grid = index.findViewById(R.id.recycler);
		String[] files = app.getResources().getStringArray(R.array.Gallery148821_photo_index_files);
		// Gives up after about 4 seconds and prints whatever is there, reporting "no image" for
		// the rest.
		for (int tries = 0; tries < 200 && loaded(grid) < files.length; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		System.out.println("Screen: " + index.getClass().getSimpleName() + ", title \"" + index.getTitle() + "\"");
		System.out.println(grid.getChildCount() + " thumbnails:");
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			System.out.println("  " + files[i] + ": " + describe(thumbnail));
		}

		String open = System.getProperty("open");
		if (open != null) {
			// N counts from 1, so -Dopen=1 clicks child 0.
			grid.getChildAt(Integer.parseInt(open) - 1).performClick();
			// In Robolectric the click only records the started intent, so the viewer has to be
			// built from that intent here.
			Intent started = shadowOf(index).getNextStartedActivity();
			Activity viewer = Robolectric.buildActivity(
					Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Tapped " + open + ": " + viewer.getClass().getSimpleName() + ", title \"" + viewer.getTitle() + "\"");
			PhotoViewPager pager = viewer.findViewById(R.id.pager);
			for (int i = 0; i < pager.getChildCount(); i++) {
				TextView title = pager.getChildAt(i).findViewById(R.id.title);
				TextView caption = pager.getChildAt(i).findViewById(R.id.caption);
				System.out.println("  page \"" + title.getText() + "\": " + caption.getText()
						+ (pager.getChildAt(i).getLeft() == pager.getScrollX() ? "  (on screen)" : ""));
			}
		}
	}

	/**
	 * Counts children whose thumbnail has any drawable, not only a bitmap. So describe may still
	 * print "no image" for a child counted here.
	 */
	private static int loaded(RecyclerView grid) {
		int count = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			count += ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null ? 1 : 0;
		}
		return count;
	}

	private static String describe(ImageView thumbnail) {
		if (!(thumbnail.getDrawable() instanceof BitmapDrawable)) {
			return "no image";
		}
		Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
		// Masking with 0xFFFFFF drops the alpha byte, so %06X prints six hex digits: 0xFF0000FF
		// becomes #0000FF.
		return bitmap.getWidth() + "x" + bitmap.getHeight() + " image, colour "
				+ String.format("#%06X", bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF)
				+ ", shown " + thumbnail.getWidth() + "x" + thumbnail.getHeight();
	}
}
