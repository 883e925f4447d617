/*
 * Base for interstitial ad helpers: subclasses load and show an ad and report a state code through
 * getState. This class decides when the caller's pending Runnable runs relative to the ad: before
 * showing, after showing, on close, or on close or failure. Each of those points also asks
 * AdManager to refresh. A nested broadcast receiver and static fields hold audio playback details
 * shared by every helper.
 */
package com.mivorio.dev649829.app791304;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	boolean enabled = true;

	/**
	 * In BEFORE_SHOW state the callback runs at once; it also runs when the ad did not show or the
	 * state is AFTER_SHOW. Because runPendingAction nulls the field, the callback runs at most
	 * once per call, and the return value is whether the ad was shown.
	 */
	public final boolean show(Runnable callback)
	{
		pendingAction = callback;

		if (getState() == AdState.BEFORE_SHOW)
		{
			runPendingAction();
			AdManager.refresh();
		}

		boolean success = isShown();
		if (!success || getState() == AdState.AFTER_SHOW)
		{
			runPendingAction();
			AdManager.refresh();
		}

		return success;
	}

	private Runnable pendingAction;

	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * A failure runs the pending action only in ON_CLOSE_OR_FAIL state; in other states the action
	 * stays pending.
	 */
	protected final void onAdFailed()
	{
		if (getState() == AdState.ON_CLOSE_OR_FAIL)
		{
			runPendingAction();
		}

		AdManager.refresh();
	}

	protected final void onAdClosed()
	{
		if (getState() == AdState.ON_CLOSE || getState() == AdState.ON_CLOSE_OR_FAIL)
		{
			runPendingAction();
		}

		AdManager.refresh();
	}

	protected void onDismiss()
	{
	}

	protected abstract void load();

	protected abstract boolean isAvailable();

	protected abstract boolean isReady(Activity activity);

	protected abstract boolean isShown();

	protected abstract int getState();

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				String action = intent.getAction();
				if ("".equals(action))
				{
					String event = intent.getStringExtra("");
					PlaybackEvents.PlaybackState playbackState = PlaybackEvents.PlaybackState.valueOf(event);
					switch (playbackState)
					{
						case Paused:
							if (audioPaused)
							{
								lastAudioItem = intent.getParcelableExtra("");
								audioPaused = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}
	static AudioItem lastAudioItem;
	static boolean audioPaused;
	static Context appContext;
	static AudioServiceReceiver audioReceiver;
}
