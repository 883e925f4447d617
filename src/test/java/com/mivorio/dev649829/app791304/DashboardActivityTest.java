/*
 * Exercises DashboardActivity through a test subclass whose class-name list and action-bar choice
 * are static fields the tests change. The tests check where the screen finds itself in that list,
 * the action bar, the hidden ad layout, and the share and About options.
 */
package com.mivorio.dev649829.app791304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	/** No dashboard screen ships: this one lists its own name when asked and hides its bar when asked. */
	public static class Dashboard extends DashboardActivity {
		/**
		 * Neither entry names this test class, so activityIndex starts at -1.
		 */
		static String[] classNames = {"Gallery148821", "Gallery148821_Content"};
		/**
		 * Static so a test can set it before the activity is built.
		 */
		static boolean hideActionBar;

		@Override
		protected boolean shouldShowContentAd() {
			return true;
		}

		@Override
		protected boolean shouldHideActionBar() {
			return hideActionBar;
		}

		@Override
		public String[] getIndexClassNames() {
			return classNames;
		}

		@Override
		protected void setupLayout() {
			setContentView(R.layout.photo_main);
		}

		@Override
		protected String getScreenName() {
			return "Dashboard";
		}

		@Override
		protected String getScreenTitle() {
			return "Dashboard";
		}

		@Override
		protected boolean isBannerShown() {
			return true;
		}

		@Override
		protected boolean shouldHideAds() {
			return false;
		}
	}

	@Test
	public void findsItsIndexHidesItsBarAndItsAdAsAsked() {
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		// -1: the screen's class name isn't in the list.
		assertEquals(-1, dashboard.activityIndex);
		assertTrue(dashboard.getSupportActionBar().isShowing());
		// The banner is requested, but no null strategy shows, so AdManager hides the layout.
		assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());

		// With this class listed second, a newly built screen finds itself at 1.
		Dashboard.classNames = new String[] {"Gallery148821", "DashboardActivityTest$Dashboard"};
		assertEquals(1, Robolectric.buildActivity(Dashboard.class).setup().get().activityIndex);

		Dashboard.hideActionBar = true;
		try {
			dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
			assertFalse(dashboard.getSupportActionBar().isShowing());
			// The index is asserted to stay -1 here, although the list still names this class.
			assertEquals(-1, dashboard.activityIndex);
		} finally {
			// Restores both statics in finally, so later tests see the defaults even if an
			// assertion fails.
			Dashboard.hideActionBar = false;
			Dashboard.classNames = new String[] {"Gallery148821", "Gallery148821_Content"};
		}
	}

	@Test
	public void optionsShareTheAppAndShowItsVersion() {
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		RoboMenu menu = new RoboMenu(dashboard);
		dashboard.onCreateOptionsMenu(menu);
		// The options menu holds exactly two items, share and about.
		assertEquals(2, menu.size());

		assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.share)));
		// The chooser wraps the real send intent under EXTRA_INTENT.
		Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));

		assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.about)));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		// The about_version format filled with the test app's version name.
		assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
		// An item the dashboard doesn't handle gives false.
		assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
	}
}
