package com.solnolin.android.ui.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

/**
 * Static helpers for building and scaling Rects and for switching a control between its active and
 * inactive look.
 */
public class ViewUtils {
	
	/**
	 * For example, makeRect(10, 20, 30, 40) gives left 10, top 20, right 40 and bottom 60.
	 */
	public static Rect makeRect(int l, int t, int w, int h) {
		return new Rect(l, t, l + w, t + h);
	}
	
	public static Rect scaleRect(Rect source, float scale) {
		// Each edge is scaled and rounded on its own; (1, 2, 3, 5) at a scale of 1.5 becomes (2,
		// 3, 5, 8).
		return new Rect(Math.round(source.left * scale), Math.round(source.top * scale), Math.round(source.right * scale), Math.round(source.bottom * scale));
	}
	
	/**
	 * The text color and the enabled state of view change together, using the active or inactive
	 * color.
	 */
	public static void applyState(boolean active, int activeColor, int inactiveColor, TextView textView, View view) {
		if (active) {
			textView.setTextColor(activeColor);
			view.setEnabled(true);
			
		} else {
			textView.setTextColor(inactiveColor);
			view.setEnabled(false);
		}
	}
	
}
