/*
 * Checks two things under Robolectric. First, what the app sends to Flurry, through a shadow that
 * records each call as a string and sends nothing; with the null strategies, both screens also end
 * up with their ad layout hidden. Second, when an interstitial runs its callback for each AdState,
 * through a subclass whose state and show result the test sets.
 */
package com.mivorio.dev649829.app791304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {
	/**
	 * The pair that every message carries, in the key=value form the shadow writes.
	 */
	private static final String PACKAGE = "package_name=com.mivorio.dev649829.app791304";

	/** Flurry's agent with its sessions as they are; what it would send is recorded instead. */
	@Implements(FlurryAgent.class)
	public static class RecordingFlurryAgent {
		/**
		 * Static and never cleared; entries are added in call order.
		 */
		static final List<String> sent = new ArrayList<>();

		@Implementation
		protected static void addSessionProperty(String name, String value) {
			sent.add(name + "=" + value);
		}

		@Implementation
		protected static FlurryEventRecordStatus logEvent(String event, Map<String, String> parameters) {
			// A TreeMap sorts the keys, so the recorded text is stable: activity_type comes before
			// package_name.
			sent.add(event + " " + new TreeMap<>(parameters));
			return FlurryEventRecordStatus.kFlurryEventRecorded;
		}

		@Implementation
		protected static void onEndSession(Context context) {
			sent.add("end");
		}
	}

	/** Its own sandbox, so that its app alone starts Flurry's session there. */
	@Test
	@Config(shadows = RecordingFlurryAgent.class, instrumentedPackages = "com.flurry.android")
	public void appStartOpensTheSessionAndEachScreenLogsItsPageView() throws InterruptedException {
		// The shadow's list, read here after both screens have started.
		List<String> sent = RecordingFlurryAgent.sent;
		// Opens the index and then the viewer; each should add its own page_view.
		Activity index = Robolectric.buildActivity(Gallery148821.class).setup().get();
		Activity viewer = PhotoViewerTest.open(0).get();
		// app_launch comes from the session start, which can arrive later, so the test waits for
		// it before comparing.
		TestSupport.waitUntil(() -> sent.contains("app_launch {" + PACKAGE + "}"));
		assertTrue(AnalyticsLogger.isFlurryEnabled());
		// The set comparison ignores order, and the size check below rules out repeats: exactly
		// the session property, the launch and two page views.
		assertEquals(new HashSet<>(Arrays.asList(PACKAGE, "app_launch {" + PACKAGE + "}",
				"page_view {activity_type=Photo Index, " + PACKAGE + "}",
				"page_view {activity_type=Photo, " + PACKAGE + "}")), new HashSet<>(sent));
		assertEquals(4, sent.size());
		assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

		RuntimeEnvironment.getApplication().onTerminate();
		// onTerminate ends the session, so "end" is the fifth entry, after the four above.
		assertEquals("end", sent.get(4));
	}

	/** An interstitial whose state and show result a test sets; it records when it is asked. */
	static class Interstitial extends InterstitialHelperBase {
		/**
		 * Records in order each shown check and each callback run.
		 */
		final List<String> steps = new ArrayList<>();
		int state;
		boolean shows;

		boolean show() {
			return show(() -> steps.add("callback"));
		}

		@Override
		protected boolean isShown() {
			steps.add("shown");
			return shows;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected void load() {
		}

		@Override
		protected boolean isAvailable() {
			return true;
		}

		@Override
		protected boolean isReady(Activity activity) {
			return true;
		}
	}

	/**
	 * Builds an interstitial that will show and asserts show returns true, so only its steps are
	 * left to check.
	 */
	private static Interstitial shownIn(int state) {
		Interstitial interstitial = new Interstitial();
		interstitial.state = state;
		interstitial.shows = true;
		assertTrue(interstitial.show());
		return interstitial;
	}

	@Test
	public void anInterstitialRunsItsCallbackOnceWhereItsStateSays() {
		// BEFORE_SHOW runs the callback before the shown check, AFTER_SHOW right after it.
		assertEquals(Arrays.asList("callback", "shown"), shownIn(AdState.BEFORE_SHOW).steps);
		assertEquals(Arrays.asList("shown", "callback"), shownIn(AdState.AFTER_SHOW).steps);

		Interstitial onClose = shownIn(AdState.ON_CLOSE);
		// With ON_CLOSE a failure doesn't run the callback, and of two closes only the first does.
		onClose.onAdFailed();
		assertEquals(Arrays.asList("shown"), onClose.steps);
		onClose.onAdClosed();
		onClose.onAdClosed();
		assertEquals(Arrays.asList("shown", "callback"), onClose.steps);

		Interstitial onFail = shownIn(AdState.ON_CLOSE_OR_FAIL);
		// ON_CLOSE_OR_FAIL runs it on a failure.
		onFail.onAdFailed();
		assertEquals(Arrays.asList("shown", "callback"), onFail.steps);

		Interstitial notShown = new Interstitial();
		notShown.state = AdState.ON_CLOSE;
		// When the ad isn't shown, show returns false and the callback still runs, even though the
		// state is ON_CLOSE.
		assertFalse(notShown.show());
		assertEquals(Arrays.asList("shown", "callback"), notShown.steps);
	}
}
