package com.solnolin.android.ui.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Passes the picked date on to the holder's dateListener unless the holder is marked cancelled;
 * restoreDialog clears that mark each time the dialog is shown again.
 */
class DatePickerDateListener implements DatePickerDialog.OnDateSetListener {
	final DatePickerHolder holder;
	DatePickerDateListener(DatePickerHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onDateSet(DatePicker arg0, int y, int m, int d) {
    	if (holder.cancelled) return;
    	holder.dateListener.onDateSet(arg0, y, m, d);
	}
}
