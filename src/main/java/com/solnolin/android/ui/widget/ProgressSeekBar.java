package com.solnolin.android.ui.widget;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A SeekBar set up in one call.
 */
public class ProgressSeekBar extends SeekBar {

	public ProgressSeekBar(Context context, OnSeekBarChangeListener listener, int maxValue, int startValue) {
		super(context);
		// max is set before progress so that the start value is not limited by the previous
		// maximum.
		setMax(maxValue);
		setProgress(startValue);
		// The listener is attached last, so setting the start value does not call it.
		setOnSeekBarChangeListener(listener);
	}
	
}
