package com.solnolin.android.ui.widget;

import android.view.GestureDetector;

/**
 * Adds the double-tap callbacks to GestureListener so one object can serve
 * DoubleTapGestureHandler.
 */
public interface DoubleTapGestureListener extends GestureDetector.OnDoubleTapListener, GestureListener {

}
