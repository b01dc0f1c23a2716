package com.solnolin.android.ui.widget;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Keeps the time dialog's parameters and the caller's listener. createDialog wires a new dialog to
 * the internal listeners, and restoreDialog resets both cancel flags and pushes the stored time
 * before each re-show.
 */
public class TimePickerHolder {
	boolean cancelled;
	public TimePickerDialog.OnTimeSetListener listener;
	public TitledTimePickerDialog dialog;
	public String title;
	public View view;
	public int hour, minute;
	public boolean is24Hour;
	
	TitledTimePickerDialog createDialog(Context context) {
        dialog = new TitledTimePickerDialog(context, new TimePickerTimeListener(this), hour, minute, is24Hour, title);
        dialog.setOnCancelListener(new TimePickerCancelListener(this));
        return dialog;
    }

	/**
	 * Uses the dialog stored by createDialog, not the one passed in, and clears both the dialog's
	 * back-press flag and this holder's cancel flag.
	 */
	void restoreDialog(int id, Dialog dialog, Bundle args) {
		this.dialog.cancelled = false;
		cancelled = false;
	    this.dialog.updateTime(hour, minute);
	}
	
}
