/*
 * Rotation animation for a loading spinner, built entirely in the constructor. The context
 * argument is not used.
 */
package com.elvano.sdk.platform.common.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Endless spin of a loading image about its centre, one turn a second.
 */
public class LoadingAnimation extends RotateAnimation {

	public LoadingAnimation(Context context) {
		// The pivot is at half the view's own width and height, so it spins in place.
		super(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		setDuration(1000);
		setRepeatCount(Animation.INFINITE);
		// A linear interpolator keeps the speed constant, so there is no easing at each turn.
		setInterpolator(new LinearInterpolator());
	}
}
