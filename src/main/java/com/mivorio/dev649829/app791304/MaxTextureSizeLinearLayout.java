/*
 * LinearLayout that draws itself once to record the hardware canvas's maximum bitmap width and
 * height in BitmapLimits, then turns drawing off again. The constructors clear the will-not-draw
 * flag, because LinearLayout otherwise skips onDraw. The limits are recorded only on API 14+ when
 * the canvas is hardware-accelerated, yet drawing is turned off after the first pass either way.
 */
package com.mivorio.dev649829.app791304;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Record the largest bitmap the hardware canvas can draw, then stop drawing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
		{
			BitmapLimits.maxWidth = canvas.getMaximumBitmapWidth();
			BitmapLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}

		setWillNotDraw(true);
	}
}
