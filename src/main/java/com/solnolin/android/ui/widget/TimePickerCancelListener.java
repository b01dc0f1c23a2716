package com.solnolin.android.ui.widget;

import android.content.DialogInterface;

/**
 * Marks the holder cancelled when the time dialog is cancelled, so TimePickerTimeListener ignores
 * any later time callback.
 */
class TimePickerCancelListener implements DialogInterface.OnCancelListener {
	final TimePickerHolder holder;
	TimePickerCancelListener(TimePickerHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
    	holder.cancelled = true;
	}
}
