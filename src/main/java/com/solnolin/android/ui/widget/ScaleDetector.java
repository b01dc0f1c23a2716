package com.solnolin.android.ui.widget;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * A ScaleGestureDetector subclass that keeps a reference to its GestureListener and an active
 * pointer id that starts at -1; the platform does all event handling.
 */
public class ScaleDetector extends ScaleGestureDetector {
	private int activePointer = -1;
	private final GestureListener listener;
	
	
	public ScaleDetector(Context context, GestureListener listener) {
		super(context, listener);
		this.listener = listener;
	}
}
