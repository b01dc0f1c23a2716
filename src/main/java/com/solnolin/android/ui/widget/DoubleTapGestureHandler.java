package com.solnolin.android.ui.widget;

import android.content.Context;

/**
 * A GestureHandler that also registers the listener for double taps on the touch detector.
 */
public class DoubleTapGestureHandler extends GestureHandler {

	public DoubleTapGestureHandler(Context context, DoubleTapGestureListener listener) {
		super(context, listener);
		gestureDetector.setOnDoubleTapListener(listener);
	}

	
	
}
