package com.solnolin.android.ui.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class TitledTimePickerDialog extends TimePickerDialog {
    String title;
    public boolean cancelled = false; 
    
    @Override
    public void onBackPressed() {
        // The flag is set before super so cancel handling can already see it.
        cancelled = true;
        super.onBackPressed();
    }
    
    /**
     * A non-null title is set on the dialog.
     */
    public TitledTimePickerDialog(Context context, OnTimeSetListener listener, int hr, int min, boolean mode, String title) {
        super(context, listener, hr, min, mode);
        this.title = title;
       	if (title != null) this.setTitle(title);
    }
    
    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) { 
       	// super is skipped while a title is set, so the title stays instead of following the
       	// time.
       	if (title == null) super.onTimeChanged(view, hour, minute);
    }
    
}
