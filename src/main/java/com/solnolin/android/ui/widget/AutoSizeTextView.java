/*
 * A TextView whose size comes from DialogActivity.scaleText, plus static measurements cached
 * lazily for the whole process. These are the platform's default text size and the size of a
 * lowercase "a" with a 10% margin. The value -1 marks a measurement not yet taken, so the first
 * context used decides the cached values.
 */
package com.solnolin.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoSizeTextView extends TextView {
	private static float unitWidth = -1f, unitHeight = -1f, defaultTextSize = -1f;

	public AutoSizeTextView(DialogActivity activity) {
		this(activity, 0f);
	}
	
	/**
	 * rate is passed to scaleText; 0 gives the activity's base text size.
	 */
	public AutoSizeTextView(DialogActivity activity, float rate) {
		super(activity);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleText(rate));
	}
	
	/**
	 * Sets the size, text, color and click listener in one call.
	 */
	public AutoSizeTextView(DialogActivity activity, OnClickListener click, int color, float rate, String label) {
		super(activity);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleText(rate));
		setText(label);
		setTextColor(color);
		setOnClickListener(click);
	}

	public static float getDefaultTextSize(Context context) {
		// Only the first call creates a TextView; later calls return the cached size whatever
		// context they pass.
		if (defaultTextSize == -1f) {
			TextView textView = new TextView(context);
			defaultTextSize = textView.getTextSize();
		}
		return defaultTextSize;
	}

	public static float getUnitWidth(Context context) {
		if (unitWidth == -1f) measureUnits(context);
		return unitWidth;
	}

	private static void measureUnits(Context context) {
		TextView textView = new TextView(context);
		Paint pw = textView.getPaint();
		Rect wb = new Rect();
		pw.getTextBounds("a", 0, 1, wb);
		// For example, an "a" that is 10 px wide gives a unit width of 11.
		unitWidth = 1.1f * wb.width();
		unitHeight = 1.1f * wb.height();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

}
