/*
 * Starts an animation on a view when run. It holds the view only weakly, so this runnable does not
 * keep the view from being garbage collected.
 */
package com.mivorio.dev649829.app791304;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
	private final WeakReference<View> viewRef;
	private final Animation animation;
	
	public AnimationStarter(View view, Animation anim) {
		viewRef = new WeakReference<View>(view);
		animation = anim;
	}
	
	@Override
	public final void run() {
		// acquire a strong reference and check it against null
		final View view = viewRef.get();
		
		if (view == null || animation == null)
			return;
		
		// Only GONE views are skipped, so an INVISIBLE view still gets the animation.
		if(view.getVisibility() != View.GONE)
			view.startAnimation(animation);
	}
}
