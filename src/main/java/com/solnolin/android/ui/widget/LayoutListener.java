package com.solnolin.android.ui.widget;

/**
 * A callback that BorderedLayout calls once, on the first layout pass that finds it set.
 */
public interface LayoutListener {

	void onLayoutComplete();
	
}
