/*
 * A DatePickerDialog that can hold a fixed title and records whether it was closed with the back
 * key. A non-null title is set once, and onDateChanged then bypasses the superclass handler; with
 * a null title the default handling runs. backPressed starts false and is set before the
 * superclass handles back, so a caller can read it once the dialog is gone.
 */
package com.solnolin.android.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class TitledDatePickerDialog extends DatePickerDialog
	{ // TitledDatePickerDialog
	 String title;
	 public boolean backPressed;

	 public TitledDatePickerDialog( Context context, DatePickerDialog.OnDateSetListener callBack,
	                                int year, int monthOfYear, int dayOfMonth, String title )
	 	{ // TitledDatePickerDialog()
	 	 super( context, callBack, year, monthOfYear, dayOfMonth );
	 	 backPressed = false;
	 	 this.title = title;
	 	 if( this.title != null )
	 	 	setTitle( title );
	 	} // TitledDatePickerDialog()

	 @Override public void onBackPressed()
	 	{ // onBackPressed
	 	 backPressed = true;
	 	 super.onBackPressed();
	 	} // onBackPressed

     // with a fixed title, the default title update on date change is skipped
     @Override public void onDateChanged( DatePicker view, int year, int month, int day )
     	{ // onDateChanged()
      	 if( title == null )
     	 	super.onDateChanged( view, year, month, day );
     	} // onDateChanged()

	} // TitledDatePickerDialog
