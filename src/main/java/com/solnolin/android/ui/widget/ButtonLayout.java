/*
 * Lays out a Button through TextViewLayout, also keeping it as a typed Button field.
 */
package com.solnolin.android.ui.widget;

import android.widget.Button;

public class ButtonLayout extends TextViewLayout
	{ // ButtonLayout
	 Button button;

	 public ButtonLayout( Button button )
	 	{
	 	 super( button );
	 	 this.button = button;
	 	}

	} // ButtonLayout
