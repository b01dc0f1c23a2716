package com.solnolin.android.ui.widget;

import android.content.Context;
import android.view.GestureDetector;

public class GestureHandler2 extends GestureDetector
	{ // GestureHandler2
	 /**
	  * The constructor is package-private, so only classes in this package can create one.
	  */
	 GestureHandler2( Context context, OnGestureListener listener )
	 	{ // GestureHandler2
	 	 super( context, listener );
	 	} // GestureHandler2
	} // GestureHandler2
