/*
 * A ViewLayout that also keeps its view as a TextView, for subclasses such as ButtonLayout.
 */
package com.solnolin.android.ui.widget;

import android.widget.TextView;

public class TextViewLayout extends ViewLayout
	{ // TextViewLayout
	 TextView textView;

	 public TextViewLayout( TextView text )
	 	{
	 	 super( text );
	 	 textView = text;
	 	}

	} // TextViewLayout
