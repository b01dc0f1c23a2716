package com.solnolin.android.ui.widget;

import android.content.DialogInterface;

/**
 * Marks the holder cancelled when the date dialog is cancelled, so DatePickerDateListener ignores
 * any later date callback.
 */
class DatePickerCancelListener implements DialogInterface.OnCancelListener {
	final DatePickerHolder holder;
	DatePickerCancelListener(DatePickerHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
    	holder.cancelled = true;
	}
}
