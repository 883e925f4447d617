/*
 * Holds the playback state enum; Paused is its only value.
 */
package com.mivorio.dev649829.app791304;

public final class PlaybackEvents {

	public enum PlaybackState {
		Paused
	}
}
