/*
 * Helpers shared by the Robolectric tests: polling for background results, reading the bundled
 * photo assets, and unwrapping a share chooser down to the bytes a receiving app would read. They
 * also build a view's long-press menu without a real touch. The helpers assert as they go, so a
 * mismatch fails the calling test at the step that went wrong.
 */
package com.mivorio.dev649829.app791304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

final class TestSupport {
	/**
	 * Asset folder of the photos. asset() prefixes it to a bare name such as photo_1.jpg.
	 */
	static final String PHOTOS = "Gallery148821/gallery_791304_649829_148821/";

	/** Runs the main looper until the condition holds; background loads get time between runs. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 250 rounds of 20 ms, about 5 seconds. The final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	static byte[] asset(String name) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name)) {
			return in.readAllBytes();
		}
	}

	/** The bytes that an app picked from a share chooser reads through the stream's URI. */
	static byte[] sharedBytes(Intent chooser) throws IOException {
		// Checks each layer in turn: the chooser, the SEND intent inside it, and the authority of
		// the stream URI. Only then does it open the stream through the content resolver, as a
		// receiving app would.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.mivorio.dev649829.app791304.provider.FileAssetProvider", stream.getAuthority());
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
			return in.readAllBytes();
		}
	}

	/** The context menu that a long press on view builds. */
	static ContextMenuBuilder contextMenu(View view) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// createContextMenu has the view fill the menu through the same path a long press takes.
		view.createContextMenu(menu);
		return menu;
	}

	/**
	 * Returns the first item in the group, or null if there is none, which lets tests assert that
	 * an entry was left out.
	 */
	static MenuItem itemOfGroup(ContextMenuBuilder menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		return null;
	}
}
