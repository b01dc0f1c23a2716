package com.solnolin.android.ui.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class PlaceholderTimeDialog extends TimePickerDialog {
    String placeholder;
    public boolean cancelled = false; 
    
    @Override
    public void onBackPressed() {
        // The flag is set before super so cancel handling can already see it.
        cancelled = true;
        super.onBackPressed();
    }
    
    /**
     * A non-null label is kept as the title.
     */
    public PlaceholderTimeDialog(Context context, OnTimeSetListener listener, int hr, int min, boolean mode, String label) {
        super(context, listener, hr, min, mode);
        placeholder = label;
       	if (placeholder != null) this.setTitle(placeholder);
    }
    
    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) { 
       	// super is skipped while a label is set, so the title stays the label instead of following
       	// the time.
       	if (placeholder == null) super.onTimeChanged(view, hour, minute);
    }
    
}
