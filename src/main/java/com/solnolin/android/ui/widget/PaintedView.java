package com.solnolin.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * A View that carries a flags bitmask and background paint and drawable fields for other code to
 * read. setBgColor stores the paint and sets the FLAG_BG bit. onDraw and onMeasure only defer to
 * View, so these fields do not change how this class draws.
 */
public class PaintedView extends View {
	/**
	 * The flags are separate bits, 1 and 2, so they combine with |.
	 */
	static public int FLAG_BG = 1;
	static public int FLAG_FG = 2;
	
	public int flags = 0;
	public Paint bgPaint = null;
	public BitmapDrawable bgDrawable = null;
	
	
	public PaintedView(Context context) {
		super(context);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setBgColor(Paint color) {
		this.flags |= FLAG_BG;
		this.bgPaint = color;
	}
	
}
