/*
 * Holds the ad placement kinds; CONTENT is the only one.
 */
package com.mivorio.dev649829.app791304;

public final class AdSettings {

	public enum Placement {
		CONTENT
	}
}
