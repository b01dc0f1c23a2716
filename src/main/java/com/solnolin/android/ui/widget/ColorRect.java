/*
 * Holds a rectangle and a Paint, either a solid color or a two-color gradient, and fills that
 * rectangle on a Canvas.
 */
package com.solnolin.android.ui.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class ColorRect
	{ // ColorRect class
	 Paint paint;
	 int left, top, right, bottom;
	 
	 /**
	  * Takes a width and height, while the solid-color constructor takes right and bottom edges.
	  */
	 public ColorRect( int left, int top, int width, int height,
			 			int color0, int color1 )
	 	{ // ColorRect
	 	 this.left = left;
	 	 this.top = top;
	 	 right = left + width;
	 	 bottom = top + height;
	 	 
	     // color0 blends into color1 over the first tenth of the line from (left, top) to (left +
	     // width/2, bottom), color1 holds for the rest of it, and MIRROR reflects the pattern
	     // beyond the line's ends.
	     Shader shader = new LinearGradient( left, top, left + width / 2, bottom, new int[]{ color0, color1 }, new float[]{ 0.0f, 0.1f }, Shader.TileMode.MIRROR );
	     paint = new Paint();
	     paint.setShader( shader );
	 	} // ColorRect

	 public ColorRect( int left, int top, int right, int bottom, int color )
	 	{ // ColorRect()
	 	 this.left = left;
	 	 this.top = top;
	 	 this.right = right;
	 	 this.bottom = bottom;

	     paint = new Paint();
	     paint.setColor( color );
	 	} // ColorRect()


	 public void draw( Canvas canvas )
	 	{
	 	 canvas.drawRect( left, top, right, bottom, paint );
	 	}
	} // ColorRect class
