/*
 * Tests the set-as-wallpaper flow from the viewer's options menu and from the index's long-press
 * menu. It covers the storage permission request and its rationale dialog, and the copy of the
 * photo into a folder under the public Pictures directory. It also covers the media scan
 * broadcast, the attach-data chooser, and the direct set with a single toast when no app takes the
 * chooser. MediaStoreStandIn is registered under the media store authority before each test, so
 * that the app's inserts and queries by file path succeed.
 */
package com.mivorio.dev649829.app791304;

import static com.mivorio.dev649829.app791304.TestSupport.asset;
import static com.mivorio.dev649829.app791304.TestSupport.contextMenu;
import static com.mivorio.dev649829.app791304.TestSupport.itemOfGroup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The device's media store, as one that takes a file's path on insert: Robolectric's own refuses
	 * _data. Rows are kept by path.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * A row's id is its index in this list plus one, so the first inserted path gets id 1. A
		 * repeated path is appended again, but query returns the id of its first entry.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// Appends the new count to the incoming URI, so the third insert ends in /3.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Reads only args[0], so the query must pass the path as its first selection argument.
			// The one value in the row fits a single-column projection.
			if (paths.contains(args[0])) {
				cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUpMediaStore() {
		// Registered under MediaStore.AUTHORITY so that the app's resolver calls reach it.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	/**
	 * Where the app's copies are expected: a named folder inside the public Pictures directory.
	 */
	private static File copy(String name) {
		return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Nobita Wallpaper"), name);
	}

	private static Gallery148821 index() {
		return Robolectric.buildActivity(Gallery148821.class).setup().get();
	}

	private static void selectWallpaperOnThumbnail(Gallery148821 index, int position) {
		RecyclerView grid = index.findViewById(R.id.recycler);
		// Group 1 of the thumbnail's long-press menu is the wallpaper entry.
		index.onContextItemSelected(itemOfGroup(contextMenu(grid.getChildAt(position)), 1));
	}

	/** The ACTION_ATTACH_DATA that the started chooser offers. */
	private static Intent offered(Activity activity) {
		// Consumes the next started activity, so each call checks a different start.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		return attach;
	}

	@Test
	public void afterAGrantEachRequestCopiesTheNextWallpaperFileAndOffersIt() throws Exception {
		// Position 1 is the second photo, photo_2.jpg.
		Gallery148821_Content viewer = PhotoViewerTest.open(1).get();
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
		assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
		// Robolectric records the permission dialog as a started activity. Nothing else follows
		// it, so no chooser opens before the grant.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
		assertNull(shadowOf(viewer).getNextStartedActivity());

		// The grant is recorded first, so any permission check the app makes during the callback
		// finds it granted.
		shadowOf(app).grantPermissions(STORAGE);
		viewer.onRequestPermissionsResult(request.requestCode, new String[] {STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		// The first copy is named wallpaper.jpg. The second request, from the index below, writes
		// wallpaper1.jpg instead of overwriting it.
		assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
		assertEquals("image/*", offered(viewer).getType());
		// The first recorded broadcast is the media scan. Only the paths are compared, not the
		// whole URIs.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(copy("wallpaper.jpg")).getPath(), scan.getData().getPath());

		Gallery148821 index = index();
		selectWallpaperOnThumbnail(index, 0);
		assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
		assertNotNull(offered(index).getData());
	}

	@Test
	public void aDenialSetsNothing() {
		Gallery148821 index = index();
		selectWallpaperOnThumbnail(index, 2);
		// Requests started from the index use request code 2. The next line drains the recorded
		// permission dialog so that only later starts remain.
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		shadowOf(index).getNextStartedActivity();

		// A denial leaves no chooser started and no file copied.
		index.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(index).getNextStartedActivity());
		assertFalse(copy("wallpaper.jpg").exists());
	}

	@Test
	public void theRationaleDialogAsksForThePermissionOnOk() {
		// When a rationale is due, a dialog comes first and no permission is requested yet.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery148821 index = index();
		selectWallpaperOnThumbnail(index, 0);
		assertNull(shadowOf(index).getLastRequestedPermission());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The work that follows the click runs on the main looper, so the looper is idled before
		// the request is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
	}

	@Test
	public void whereNoAppTakesThePhotoItIsSetDirectlyAndTheChangeIsToastedOnce() {
		shadowOf(app).grantPermissions(STORAGE);
		// checkActivities(true) makes starting an activity that no app resolves fail. So the
		// chooser cannot open, and the bitmap must be set directly.
		shadowOf(app).checkActivities(true);
		Gallery148821_Content viewer = PhotoViewerTest.open(0).get();

		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// Two change broadcasts produce exactly one toast, so the app reacts to only one of them.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Wallpaper set"));
	}
}
