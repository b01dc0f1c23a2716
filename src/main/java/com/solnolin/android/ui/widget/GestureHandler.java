package com.solnolin.android.ui.widget;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Sends each touch event to a scale detector and a gesture detector built around one listener, and
 * reports the event as handled if either of them did.
 */
public class GestureHandler {
	ScaleDetector scaleDetector;
	TouchGestureDetector gestureDetector;

	public GestureHandler(Context context, GestureListener listener) {
		scaleDetector = new ScaleDetector(context, listener);
		gestureDetector = new TouchGestureDetector(context, listener);
	}
	
	public boolean onTouchEvent(MotionEvent ev) {
		// Both results are computed before the ||, so the gesture detector sees every event even
		// when the scale detector handled it.
		boolean result1 = scaleDetector.onTouchEvent(ev);
		boolean result2 = gestureDetector.onTouchEvent(ev);
		return result1 || result2;
	}
	
	
}
