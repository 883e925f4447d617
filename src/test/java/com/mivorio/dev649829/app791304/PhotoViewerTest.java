/*
 * Drives the Gallery148821_Content viewer through Robolectric and checks its pages, menus and
 * loaded bitmaps. Each test builds a fresh activity with open(), which passes the position as the
 * "index_position" extra. Tests reach a page's views through the pager adapter's fragment list,
 * and use waitUntil to poll for Glide's background loads. BitmapLimits is static state that some
 * tests set, so the @After hook clears it and Glide before the next test.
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

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.GlideTestReset;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	/**
	 * Glide and BitmapLimits are process-wide statics. Without this reset, a limit or cached image
	 * from one test would reach the next.
	 */
	@After
	public void resetGlideAndLimits() {
		GlideTestReset.reset();
		// Zero is the value ViewsTest also restores after it records limits.
		BitmapLimits.maxWidth = 0;
		BitmapLimits.maxHeight = 0;
	}

	/**
	 * Package-visible so that WallpaperTest can reuse it. setup() runs create, start and resume,
	 * so the pager and its pages exist when the controller is returned.
	 */
	static ActivityController<Gallery148821_Content> open(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery148821_Content.class)
				.putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery148821_Content.class, intent).setup();
	}

	/** The live page showing the photo at position. */
	private static View page(Gallery148821_Content viewer, int position) {
		// Goes through the adapter's fragments list rather than the pager's children, so the
		// result is tied to a position. Tests ask only for the current page and its direct
		// neighbours.
		return ((PhotoViewerFragment) viewer.pagerAdapter.fragments.get(position).get()).getView();
	}

	private static int captionVisibility(Gallery148821_Content viewer, int position) {
		return page(viewer, position).findViewById(R.id.caption).getVisibility();
	}

	private static Bitmap loadedPhoto(Gallery148821_Content viewer, int position) throws Exception {
		final ImageView photo = page(viewer, position).findViewById(R.id.photo);
		// The drawable is replaced once Glide's decode finishes, which is not immediate. waitUntil
		// idles the main looper until a GlideBitmapDrawable is there, or fails the test after its
		// retries.
		waitUntil(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
		return ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
	}

	@Test
	public void opensAtThePhotoWithItsTitleCaptionAndImage() throws Exception {
		Gallery148821_Content viewer = open(2).get();

		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals("Blue", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
		assertEquals("A plain blue placeholder photo.",
				((TextView) page(viewer, 2).findViewById(R.id.caption)).getText().toString());
		// GlideConfiguration's decode format: Glide 3 would otherwise decode a JPEG as RGB_565.
		assertEquals(Bitmap.Config.ARGB_8888, loadedPhoto(viewer, 2).getConfig());
	}

	@Test
	public void photosStayWithinTheRecordedBitmapLimits() throws Exception {
		// Set before open, so the load that the page starts already sees the limits. The assertion
		// accepts any size within both bounds, not one exact scaled size.
		BitmapLimits.maxWidth = 90;
		BitmapLimits.maxHeight = 100;
		Bitmap photo = loadedPhoto(open(0).get(), 0);
		assertTrue(photo.getWidth() <= 90 && photo.getHeight() <= 100);
	}

	@Test
	public void captionsOptionTogglesEveryLivePageAndSurvivesRecreation() {
		ActivityController<Gallery148821_Content> controller = open(2);
		Gallery148821_Content viewer = controller.get();
		viewer.onCreateOptionsMenu(new RoboMenu(viewer));

		// A bare RoboMenuItem carries only the id, so the handler must dispatch on the id. A true
		// return means the item was consumed.
		assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
		// Both the current page 2 and its neighbour 1 are hidden at once, so the toggle reaches
		// every live page, not just the visible one.
		assertEquals(View.INVISIBLE, captionVisibility(viewer, 2));
		assertEquals(View.INVISIBLE, captionVisibility(viewer, 1));
		// Idling lets posted work run. Afterwards only the current page's caption has an
		// animation, so the neighbours switch without animating.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf((View) page(viewer, 2).findViewById(R.id.caption)).getAnimations().size());
		assertEquals(0, shadowOf((View) page(viewer, 1).findViewById(R.id.caption)).getAnimations().size());

		// recreate() destroys and rebuilds the activity, so the hidden state must come back from
		// saved state. Pages created later, such as position 0 after the jump, must pick it up
		// too.
		viewer = controller.recreate().get();
		assertEquals(View.INVISIBLE, captionVisibility(viewer, 2));
		viewer.pager.setCurrentItem(0, false);
		assertEquals(View.INVISIBLE, captionVisibility(viewer, 0));

		// A second toggle shows the captions again, on the newly current page 0 and on its
		// neighbour 1.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, captionVisibility(viewer, 0));
		assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
	}

	@Test
	public void optionsAndLongPressMenusShareTheCurrentPhoto() throws Exception {
		// Position 3 is the fourth photo, whose asset is photo_4.jpg: positions count from 0,
		// asset names from 1.
		Gallery148821_Content viewer = open(3).get();
		RoboMenu options = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(options);
		// The entry is present here because the WallpaperManager allows setting by default. The
		// last test turns that off.
		assertNotNull(options.findItem(R.id.set_as_wallpaper));

		viewer.onOptionsItemSelected(options.findItem(R.id.share));
		// getNextStartedActivity consumes the intent, so the long-press share below is checked
		// against its own start.
		assertArrayEquals(asset("photo_4.jpg"), sharedBytes(shadowOf(viewer).getNextStartedActivity()));

		// In the long-press menu, group 1 holds the wallpaper entry and group 3 the share entry.
		ContextMenuBuilder menu = contextMenu(page(viewer, 3));
		assertNotNull(itemOfGroup(menu, 1));
		viewer.onContextItemSelected(itemOfGroup(menu, 3));
		assertArrayEquals(asset("photo_4.jpg"), sharedBytes(shadowOf(viewer).getNextStartedActivity()));
	}

	@Test
	public void wallpaperEntriesAreGoneWhereTheDeviceCantSetOne() {
		// Must come before open, so that both menus are built while the restriction is in place.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
		Gallery148821_Content viewer = open(0).get();
		RoboMenu options = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(options);

		assertNull(options.findItem(R.id.set_as_wallpaper));
		assertNotNull(options.findItem(R.id.captions));
		ContextMenuBuilder menu = contextMenu(page(viewer, 0));
		// Group 1 (wallpaper) is left out while group 3 (share) stays. This matches the options
		// menu, where only set_as_wallpaper disappears.
		assertNull(itemOfGroup(menu, 1));
		assertNotNull(itemOfGroup(menu, 3));
	}
}
