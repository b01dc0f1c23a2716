package com.solnolin.android.ui.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Passes the chosen hour and minute on to the holder's listener unless the holder is marked
 * cancelled; restoreDialog clears that mark.
 */
class TimePickerTimeListener implements TimePickerDialog.OnTimeSetListener {
	final TimePickerHolder holder;
	TimePickerTimeListener(TimePickerHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onTimeSet(TimePicker v, int h, int m) {
    	if (holder.cancelled) return;
    	holder.listener.onTimeSet(v, h, m);
	}
}
