/*
 * A Button whose pixel text size comes from the DialogActivity; the second constructor also sets
 * the label and click listener, while the first leaves them to the caller.
 */
package com.solnolin.android.ui.widget;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class TextButton extends Button
	{ // TextButton class
	 public TextButton( DialogActivity context )
	 	{ // TextButton()
	 	 super( context );
	     setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getTextSize() );
	 	} // TextButton()

	 public TextButton( DialogActivity context, View.OnClickListener listener, String text )
	 	{ // TextButton()
	 	 super( context );
	     setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getTextSize() );
	     setText( text );
	     setOnClickListener( listener );
	 	} // TextButton()

	} // TextButton class
