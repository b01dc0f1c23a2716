/*
 * A GestureDetector whose constructor is package-private, so only code in this package can create
 * one.
 */
package com.solnolin.android.ui.widget;

import android.content.Context;
import android.view.GestureDetector;

public class TouchGestureDetector extends GestureDetector
	{ // TouchGestureDetector
	 TouchGestureDetector( Context context, OnGestureListener listener )
	 	{ // TouchGestureDetector
	 	 super( context, listener );
	 	} // TouchGestureDetector
	} // TouchGestureDetector
