package com.solnolin.android.ui.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the date dialog's parameters and the caller's listener. createDialog wires a new dialog to
 * the two internal listeners, and restoreDialog resets the flags and pushes the stored date before
 * each re-show.
 */
public class DatePickerHolder {
	public DatePickerDialog.OnDateSetListener dateListener;
	boolean cancelled;
	public String title;
	public int month, day, year;
	public TitledDatePickerDialog dialog;
	
	
	TitledDatePickerDialog createDialog(Context context) {
        dialog = new TitledDatePickerDialog(context, new DatePickerDateListener(this), year, month, day, title);
        dialog.setOnCancelListener(new DatePickerCancelListener(this));
        return dialog;
    }
	
	/**
	 * Works on the dialog that createDialog stored, not on the one passed in, so createDialog must
	 * run first.
	 */
	void restoreDialog(int id, Dialog dialog, Bundle args) {
		this.dialog.backPressed = false;
		cancelled = false;
	    // updateDate reads month as zero-based, so the month field must follow that same range.
	    this.dialog.updateDate(year, month, day);
	}
	
}
