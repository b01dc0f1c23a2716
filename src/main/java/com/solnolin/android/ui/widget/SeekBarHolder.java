package com.solnolin.android.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stores the seek bar dialog's parameters; createDialog builds a new SeekBarDialog from the
 * current values each time it is called.
 */
public class SeekBarHolder {
	public SeekBar.OnSeekBarChangeListener listener;
	public int max, progress;
	public String title;
	public View view;

	Dialog createDialog(DialogActivity activity, int parentWidth) {
		return new SeekBarDialog(activity, parentWidth, listener, max, progress, title);
	}

}
