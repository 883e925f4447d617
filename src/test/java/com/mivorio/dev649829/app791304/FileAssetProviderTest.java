/*
 * Drives the app's content provider through a ContentResolver, as another app would. A photo is
 * served byte for byte with its type and OpenableColumns data, a path with no asset fails to open,
 * and every change is refused.
 */
package com.mivorio.dev649829.app791304;

import static com.mivorio.dev649829.app791304.TestSupport.asset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	/**
	 * The authority is the package name plus the provider's class path; what follows it is an
	 * asset path under TestSupport.PHOTOS.
	 */
	private static final String BASE = "content://com.mivorio.dev649829.app791304.provider.FileAssetProvider/";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	private final Uri photo = Uri.parse(BASE + TestSupport.PHOTOS + "photo_3.jpg");
	private final Uri missing = Uri.parse(BASE + TestSupport.PHOTOS + "none.jpg");

	@Test
	public void servesThePhotoItsNameSizeAndType() throws Exception {
		// Asks for any image type; the bytes read must equal the asset itself.
		try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(photo, "image/*", null);
				InputStream in = typed.createInputStream()) {
			assertArrayEquals(asset("photo_3.jpg"), in.readAllBytes());
		}
		// The type comes from the .jpg name: image/jpeg.
		assertEquals("image/jpeg", resolver.getType(photo));

		// One row gives the display name, the size in bytes and a mime_type column.
		try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
			cursor.moveToFirst();
			assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(asset("photo_3.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
		}
	}

	@Test
	public void aPathWithNoAssetIsNotFoundAndChangesAreRefused() throws Exception {
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The message is the resolver's wording followed by the URI.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
		try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
			// A missing file still gives a cursor, but one without a size column.
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		}

		ContentValues values = new ContentValues();
		values.put(OpenableColumns.DISPLAY_NAME, "x.jpg");
		// Insert returns null, while update and delete both report 0 rows.
		assertNull(resolver.insert(photo, values));
		assertEquals(0, resolver.update(photo, values, null, null));
		assertEquals(0, resolver.delete(photo, null, null));
	}
}
