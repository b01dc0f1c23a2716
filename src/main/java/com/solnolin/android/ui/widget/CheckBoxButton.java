/*
 * A CheckBox set up in one call: its pixel text size comes from the DialogActivity, and the click
 * listener and starting checked state are applied at construction.
 */
package com.solnolin.android.ui.widget;

import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;

public class CheckBoxButton extends CheckBox
	{ // CheckBoxButton class
	 public CheckBoxButton( DialogActivity context, View.OnClickListener listener, boolean isChecked )
	 	{ // CheckBoxButton()
	 	 super( context );
	     setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getTextSize() );
	     setOnClickListener( listener );
	     setChecked( isChecked );
	 	} // CheckBoxButton()

	} // CheckBoxButton class
