package com.solnolin.android.ui.widget;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A base activity that gives each created instance a new id, a handler that tags messages with it,
 * display metrics and a text size scaled to the screen. It creates and prepares dialogs 1, 2 and 3
 * from its holders. It can pass an open SQLite database to the next instance through
 * RetainedState, and otherwise closes it.
 */
public class DialogActivity extends FragmentActivity {

	/**
	 * Runs onMessage only for messages stamped with this instance's id by ActivityHandler.
	 */
	final void dispatchMessage(Message msg) {
		if (msg.arg1 == instanceId) {
			onMessage(msg);
		}
	}

	/**
	 * Points to the most recently created instance; ActivityHandler sends every message here.
	 */
	public static DialogActivity instance;
	public ActivityHandler handler;
	public SQLiteDatabase database;
	public DatePickerHolder datePickerHolder = new DatePickerHolder();
	public TimePickerHolder timePickerHolder = new TimePickerHolder();
	public SeekBarHolder seekBarHolder = new SeekBarHolder();
    private ArrayList imageViews = new ArrayList();
	private boolean retained = false;	
	public DisplayMetrics metrics;
	float density, defaultTextSize, textSize, textWidth, textHeight;
	/**
	 * Every onCreate raises the count, so instances get ids 1, 2, 3 and so on.
	 */
	public static int createCount = 0;
	protected int instanceId;
	
	
	/**
	 * With retained true it returns a state carrying the database; otherwise it closes the
	 * database, clears the field and returns null.
	 */
	private RetainedState retainState() {
		RetainedState state = retained? new RetainedState(this) : null;
		if (database != null) {
			if (retained) {
				state.database = database;
			} else {
				database.close();
				database = null;
			}
		}
		return state;
	}	

	/**
	 * Each unit of rate adds 20%: rate 0 gives textSize, 1 gives 1.2 times it, and -1 gives 0.8
	 * times it. It returns 0 until computeTextSize has run.
	 */
	public float scaleText(float rate) {
		return textSize * (1f + 0.2f * rate);
	}

	/**
	 * Needs metrics, so it must run after onCreate; density here holds the measured width of one
	 * unit character.
	 */
	public void computeTextSize(int quarterColumns) {
		int defaultWidth = metrics.widthPixels;
		density = AutoSizeTextView.getUnitWidth(this);
		defaultTextSize = AutoSizeTextView.getDefaultTextSize(this);

		// If the screen fits fewer unit characters than quarterColumns, the default size is kept.
		if (((int)(defaultWidth / density)) < quarterColumns) {
			textSize = defaultTextSize;
			
		} else {
			// For example, a width of 1080 and 40 columns gives 27 px, capped at 22 for an 11 px
			// unit, so textSize becomes 2 times the default. A width of 480 gives 12 px, about
			// 1.09 times the default.
			int maxTextWidth = defaultWidth / quarterColumns;
			if (maxTextWidth > 2 * density) maxTextWidth = (int)(2 * density);
			textSize = (maxTextWidth / density) * defaultTextSize;
		}

		// Measures an "a" at the chosen size to get the character cell, with a 10% margin.
		TextView showSize = new TextView(this);
		showSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		Paint pw = showSize.getPaint();
		Rect wb = new Rect();
		pw.getTextBounds("a", 0, 1, wb);
		textWidth = 1.1f * wb.width();
		textHeight = 1.1f * wb.height();
	}

	/**
	 * A hook for subclasses; it is empty here.
	 */
	public void onMessage(Message msg) {
	}
	
	public void exit() {
		retainState();
		finish();
	}

	public float getTextWidth() {
		return textWidth;
	}
	
	public float getTextHeight() {
		return textHeight;
	}

	public float getTextSize() {
		return textSize;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is set before the handler is made, so every message it tags carries the current
        // id.
        createCount++;
        instanceId = createCount;
        RetainedState state = (RetainedState)getLastCustomNonConfigurationInstance();
		DialogActivity.instance = this;
        handler = new ActivityHandler(this);
		if (state != null) {
			database = state.database;
		}

        Display display = getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 is the time dialog, 2 the seek bar dialog sized to the decor view's current width,
		// and 3 the date dialog; any other id gives null.
		switch (id) {
		case 1:
			return timePickerHolder.createDialog(this);
		case 2:
			View parent = getWindow().getDecorView();
			return seekBarHolder.createDialog(this, parent.getWidth());
		case 3:
			return datePickerHolder.createDialog(this);
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Detaches the drawable from each tracked ImageView and clears the drawable's callback.
        for (Iterator i = imageViews.iterator(); i.hasNext(); ) {
            ImageView imageView = (ImageView)i.next();
            Drawable drawable = imageView.getDrawable();
            imageView.setImageDrawable(null);
            drawable.setCallback(null);
         }	
		// When the state is not kept, retainState closes the database.
		if (retained == false) { // not retained
			this.retainState();
		} 
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Id 2 has no prepare step, so its dialog is not reset before it is shown again.
		switch (id) {
		case 1:
			timePickerHolder.restoreDialog(id, dialog, args);
			break;
		case 3:
			datePickerHolder.restoreDialog(id, dialog, args);
			break;
            default:
                break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	


	@Override
	public void onStop() {
		super.onStop();
	}
	

}
