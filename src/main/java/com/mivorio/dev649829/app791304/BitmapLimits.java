/*
 * Static fields shared between the layout that records them and PhotoLoader, which reads them.
 */
package com.mivorio.dev649829.app791304;

/**
 * The largest bitmap the hardware canvas can draw, as MaxTextureSizeLinearLayout records it; 0
 * until recorded.
 */
final class BitmapLimits {
	static int maxWidth;
	static int maxHeight;
}
