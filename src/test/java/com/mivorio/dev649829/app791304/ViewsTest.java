/*
 * Checks the app's custom views, each hosted in a Gallery148821 index activity set up fresh for
 * every test. It covers the grid's spacing decoration, the root layout that records a canvas's
 * bitmap limits, and AnimationStarter's handling of hidden views. It also checks that the grid
 * releases its adapter when detached.
 */
package com.mivorio.dev649829.app791304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	/**
	 * JUnit creates a new instance for each test method, so every test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Gallery148821.class).setup().get();

	@Test
	public void indexCellsGetHalfTheSpacingOnEachSide() {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		Rect offsets = new Rect();
		grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(0), offsets);
		// The expected offset is 2 dp rounded to pixels on each side. For example, density 1.5
		// gives 3 px, so two neighbouring cells are 6 px apart.
		int half = Math.round(2 * activity.getResources().getDisplayMetrics().density);
		assertEquals(new Rect(half, half, half, half), offsets);
	}

	@Test
	public void theIndexLayoutRecordsAHardwareCanvasLimitsOnceThenStopsDrawing() {
		MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) activity.findViewById(R.id.recycler).getParent();
		try {
			// onDraw is called directly with a Canvas that reports hardware acceleration. Its
			// maxima differ, 4096 by 2048, so swapped width and height would be caught.
			root.onDraw(new Canvas() {
				@Override
				public boolean isHardwareAccelerated() {
					return true;
				}

				@Override
				public int getMaximumBitmapWidth() {
					return 4096;
				}

				@Override
				public int getMaximumBitmapHeight() {
					return 2048;
				}
			});
			assertEquals(4096, BitmapLimits.maxWidth);
			assertEquals(2048, BitmapLimits.maxHeight);
			// willNotDraw being true shows the layout turned its own drawing off after recording
			// the limits.
			assertTrue(root.willNotDraw());
		} finally {
			// Reset in finally so the static values cannot reach other tests, even when an
			// assertion fails.
			BitmapLimits.maxWidth = 0;
			BitmapLimits.maxHeight = 0;
		}
	}

	@Test
	public void animationStarterSkipsGoneViews() {
		View gone = new View(activity);
		gone.setVisibility(View.GONE);
		// run() is called directly rather than posted, so the result is known at once: a GONE view
		// gets no animation, while an INVISIBLE one still does.
		new AnimationStarter(gone, new AlphaAnimation(0f, 1f)).run();
		assertEquals(0, shadowOf(gone).getAnimations().size());

		View invisible = new View(activity);
		invisible.setVisibility(View.INVISIBLE);
		new AnimationStarter(invisible, new AlphaAnimation(0f, 1f)).run();
		assertEquals(1, shadowOf(invisible).getAnimations().size());
	}

	@Test
	public void theIndexGridDropsItsAdapterWhenDetached() {
		DetachingRecyclerView grid = activity.findViewById(R.id.recycler);
		assertTrue(grid.getAdapter() != null);
		((FrameLayout) activity.findViewById(android.R.id.content)).removeAllViews();
		assertNull(grid.getAdapter());
	}
}
