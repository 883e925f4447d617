/*
 * Drives the launcher screen, Gallery148821, started from the package's launch intent. The grid
 * shows one thumbnail per listed photo, loaded off the main thread and then cached; a late
 * thumbnail skips a view rebound to another file; a tap opens the viewer at that position; and the
 * long-press menu shares the photo's bytes through the provider.
 */
package com.mivorio.dev649829.app791304;

import static com.mivorio.dev649829.app791304.TestSupport.asset;
import static com.mivorio.dev649829.app791304.TestSupport.contextMenu;
import static com.mivorio.dev649829.app791304.TestSupport.itemOfGroup;
import static com.mivorio.dev649829.app791304.TestSupport.sharedBytes;
import static com.mivorio.dev649829.app791304.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

	/**
	 * Builds the index from the real launch intent after checking that the manifest names
	 * Gallery148821 as the launcher.
	 */
	private Gallery148821 start() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Gallery148821.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Gallery148821.class, launch).setup().get();
	}

	private static ImageView thumbnail(RecyclerView grid, int position) {
		// getChildAt counts laid-out children, so the position equals the child index only while
		// every cell is on screen, as the count check below asserts.
		return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void launcherShowsOneLoadedThumbnailPerPhotoAndCachesThem() throws Exception {
		Gallery148821 index = start();
		final RecyclerView grid = index.findViewById(R.id.recycler);
		// The file names come from the string array that lists the index's photos.
		String[] files = index.getResources().getStringArray(R.array.Gallery148821_photo_index_files);

		assertEquals("Photos", index.getTitle().toString());
		// Every listed file has a laid-out cell straight away.
		assertEquals(files.length, grid.getChildCount());
		for (int i = 0; i < files.length; i++) {
			final ImageView thumbnail = thumbnail(grid, i);
			// Each thumbnail arrives through a pool thread and a main-thread post, so the loop
			// polls until it shows.
			waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
			// Each thumbnail asset decodes 120 pixels wide.
			assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}
		ImageView other = new ImageView(index);
		// After the grid has loaded that file, a second request hits the cache and returns
		// non-null at once.
		assertNotNull(ThumbnailLoader.getInstance(index)
				.loadDrawable(TestSupport.PHOTOS + files[0], new ThumbnailTask(other, TestSupport.PHOTOS + files[0])));
	}

	@Test
	public void aLoadedThumbnailSkipsAViewRecycledForAnotherFile() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapDrawable drawable = new BitmapDrawable();
		view.setTag("other.jpg");
		// The tag names another file, so the drawable is dropped and the view stays empty.
		new ThumbnailTask(view, "thumb_1.jpg").onLoaded(drawable);
		assertNull(view.getDrawable());

		view.setTag("thumb_1.jpg");
		new ThumbnailTask(view, "thumb_1.jpg").onLoaded(drawable);
		// The very same object is applied, checked by identity, and the tag is cleared once it has
		// been applied.
		assertTrue(view.getDrawable() == drawable);
		assertNull(view.getTag());
	}

	@Test
	public void tapOpensTheViewerAtThatPhoto() {
		Gallery148821 index = start();
		RecyclerView grid = index.findViewById(R.id.recycler);

		// Taps the third cell, position 2.
		grid.getChildAt(2).performClick();

		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery148821_Content.class.getName(), started.getComponent().getClassName());
		// The viewer gets the tapped position under index_position; the default -1 would show the
		// extra was missing.
		assertEquals(2, started.getIntExtra("index_position", -1));
		// CLEAR_TOP makes a viewer already in the task come to the front, closing any screens
		// above it, instead of a second one being stacked.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void longPressMenuSharesThatPhotoThroughTheProvider() throws Exception {
		Gallery148821 index = start();
		View cell = ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1);

		// Builds the cell's context menu as a long press would; the menu needs an item in group 1,
		// and choosing the group 3 item must be handled.
		ContextMenuBuilder menu = contextMenu(cell);
		assertNotNull(itemOfGroup(menu, 1));
		assertTrue(index.onContextItemSelected(itemOfGroup(menu, 3)));

		// Cell 1 is the second photo, so the shared content must be exactly photo_2.jpg's bytes.
		assertArrayEquals(asset("photo_2.jpg"), sharedBytes(shadowOf(index).getNextStartedActivity()));
	}
}
