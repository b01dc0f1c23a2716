package com.solnolin.android.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/*
 * purpose: measure and draw single-line text with a Paint, without the
 * overhead of an Android View.
 *
 * Text is drawn with its ascent at the top of the bounds.
 */
public class TextRenderer
	{
	 public Paint paint;
	 public Rect	 bounds;

	 /**
	  * Width is rounded up and height is descent minus the negative ascent, truncated. For
	  * example, ascent -11.6 and descent 3.2 give height 14.
	  */
	 public static Rect measureTextBounds( Paint paint, String text )
	 	{ // measureTextBounds()
	 	 Paint.FontMetrics fm = paint.getFontMetrics();

	 	 int width = (int)Math.ceil( paint.measureText( text ) );

	 	 // FontMetrics.ascent is negative above the baseline; negating it gives the distance from
	 	 // top to baseline.
	 	 float ascent = -fm.ascent;

	 	 return ViewUtils.makeRect( 0, 0, width, (int)( fm.descent + ascent ) );
	 	} // measureTextBounds()

	 static public float getAscent( Paint.FontMetrics fm )
	 	{ // getAscent
	 	 return -fm.ascent;
	 	} // getAscent

	 /**
	  * This is the same as the String form, for length chars of data from start.
	  */
	 public static Rect measureTextBounds( Paint paint, char[] data, int start, int length )
	 	{ // measureTextBounds()
	 	 Paint.FontMetrics fm = paint.getFontMetrics();

	 	 int width = (int)Math.ceil( paint.measureText( data, start, length ) );

	 	 float ascent = -fm.ascent;

	 	 return ViewUtils.makeRect( 0, 0, width, (int)( fm.descent + ascent ) );
	 	} // measureTextBounds()

	 public float getBaselineY()
	 	{ // getBaselineY
	 	 // paint and bounds must be set before this call.
	 	 return bounds.top + getAscent( paint.getFontMetrics() );
	 	} // getBaselineY

	 public void drawText( Canvas canvas, int x, int y, char[] data, int start, int length )
	 	{ // drawText
	 	 Paint.FontMetrics fm = paint.getFontMetrics();
	 	 // Subtracting the negative ascent moves the baseline down, so the glyph tops sit at
	 	 // bounds.top + y.
	 	 canvas.drawText( data, start, length, bounds.left + x, bounds.top + y - fm.ascent, paint );
	 	} // drawText
	} // TextRenderer
