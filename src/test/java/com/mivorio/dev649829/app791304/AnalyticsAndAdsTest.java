package com.mivorio.dev649829.app791304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.flurry.android.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {
	private static final String PACKAGE = "package_name=com.mivorio.dev649829.app791304";

	@Test
	public void appStartOpensTheSessionAndEachScreenLogsItsPageView() {
		assertTrue(a.a());
		assertEquals("com.mivorio.dev649829.app791304", a.pairs.get("package_name"));
		assertEquals("app_launch {" + PACKAGE + "}", a.events.get(a.events.size() - 1));

		a.events.clear();
		Activity index = Robolectric.buildActivity(Gallery148821.class).setup().get();
		Activity viewer = PhotoViewerTest.open(0).get();
		assertEquals(Arrays.asList("page_view {activity_type=Photo Index, " + PACKAGE + "}",
				"page_view {activity_type=Photo, " + PACKAGE + "}"), a.events);
		assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

		RuntimeEnvironment.getApplication().onTerminate();
		assertFalse(a.a());
		AnalyticsLogger.logPageView("Photo");
		assertEquals(2, a.events.size());
	}

	/** An interstitial whose state and show result a test sets; it records when it is asked. */
	static class Interstitial extends InterstitialHelperBase {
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

	private static Interstitial shownIn(int state) {
		Interstitial interstitial = new Interstitial();
		interstitial.state = state;
		interstitial.shows = true;
		assertTrue(interstitial.show());
		return interstitial;
	}

	@Test
	public void anInterstitialRunsItsCallbackOnceWhereItsStateSays() {
		assertEquals(Arrays.asList("callback", "shown"), shownIn(AdState.BEFORE_SHOW).steps);
		assertEquals(Arrays.asList("shown", "callback"), shownIn(AdState.AFTER_SHOW).steps);

		Interstitial onClose = shownIn(AdState.ON_CLOSE);
		onClose.onAdFailed();
		assertEquals(Arrays.asList("shown"), onClose.steps);
		onClose.onAdClosed();
		onClose.onAdClosed();
		assertEquals(Arrays.asList("shown", "callback"), onClose.steps);

		Interstitial onFail = shownIn(AdState.ON_CLOSE_OR_FAIL);
		onFail.onAdFailed();
		assertEquals(Arrays.asList("shown", "callback"), onFail.steps);

		Interstitial notShown = new Interstitial();
		notShown.state = AdState.ON_CLOSE;
		assertFalse(notShown.show());
		assertEquals(Arrays.asList("shown", "callback"), notShown.steps);
	}
}
