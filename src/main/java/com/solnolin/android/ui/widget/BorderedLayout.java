package com.solnolin.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A ViewGroup that takes the size its parent offers, places tracked children by calling each
 * wrapper's layout, and can draw a border around its edges.
 */
public class BorderedLayout extends ViewGroup {
	private boolean layoutDone = false;
	LayoutListener listener;
	Paint borderPaint;
	Rect bounds = new Rect();
	/**
	 * With borderWidth at -1 no border is drawn; once it is above 0, borderPaint must be set.
	 */
	int borderWidth = -1, strokeWidth;
	
	/**
	 * A raw list holding every wrapper the add methods return; onLayout treats each entry as a
	 * ViewLayout.
	 */
	ArrayList children = new ArrayList();
	
	public BorderedLayout(Context context) {
		super(context);
		// A ViewGroup skips onDraw by default, so this is needed for the border to show.
		this.setWillNotDraw(false);
	}


	public ViewLayout addTrackedView(View child) {
		this.addView(child);
		ViewLayout layout = new ViewLayout(child);
		children.add(layout);
		return layout;
	}


	public ButtonLayout addTrackedButton(Button button) {
		this.addView(button);
		ButtonLayout layout = new ButtonLayout(button);
		children.add(layout);
		return layout;
	}


	public TextViewLayout addTrackedText(TextView textView) {
		this.addView(textView);
		TextViewLayout layout = new TextViewLayout(textView);
		children.add(layout);
		return layout;
	}
	
	
	public void setListener(LayoutListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (borderWidth > 0) {
			// The top edge uses strokeWidth for its thickness, while the other three edges use
			// borderWidth.
			canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + strokeWidth, borderPaint);
			canvas.drawRect(bounds.left, bounds.top, bounds.left + borderWidth, bounds.bottom, borderPaint);
			canvas.drawRect(bounds.right - borderWidth, bounds.top, bounds.right, bounds.bottom, borderPaint);
			canvas.drawRect(bounds.left, bounds.bottom - borderWidth, bounds.right, bounds.bottom, borderPaint);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only by their wrappers; the l, t, r and b of this group are not
		// used.
		for (ViewLayout child : (ArrayList<ViewLayout>)children) {
			child.layout();
		}
		// layoutDone is set only when a listener was present, so a listener set later still gets
		// one call on the next layout.
		if (listener != null && !layoutDone) {
			listener.onLayoutComplete();
			layoutDone = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size from each spec whatever its mode is, and bounds then starts at the origin
		// for onDraw.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		bounds.set(0, 0, width, height);
		setMeasuredDimension(width, height);
	}
}
