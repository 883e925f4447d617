/*
 * A ViewPager with the code and XML constructors and a package-visible activeChild field that this
 * class never sets.
 */
package com.mivorio.dev649829.app791304;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	View activeChild;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
