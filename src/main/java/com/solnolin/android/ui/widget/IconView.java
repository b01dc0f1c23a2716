/*
 * An ImageView with only the context constructor, adding no behavior of its own.
 */
package com.solnolin.android.ui.widget;

import android.content.Context;
import android.widget.ImageView;

public class IconView extends ImageView
	{ // IconView
	 public IconView( Context context )
	 	{ // IconView
	 	 super( context );
	 	} // IconView
	} // IconView
