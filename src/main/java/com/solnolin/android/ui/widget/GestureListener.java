package com.solnolin.android.ui.widget;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

/**
 * Joins the gesture and scale callbacks into one type, so GestureHandler can hand the same
 * listener to both detectors.
 */
public interface GestureListener extends GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
}
