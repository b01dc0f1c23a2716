/*
 * A BorderedLayout on a black background that paints its own lists of solid and gradient
 * ColorRects and consumes every touch. Subclasses add rectangles through the two add methods.
 * onMeasure empties both lists, so rectangles added before a measure pass are gone by the next
 * draw unless added again afterward. onDraw paints the solid rectangles first and then the
 * gradient ones.
 */
package com.solnolin.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ShapeLayout extends BorderedLayout implements View.OnClickListener
	{ // ShapeLayout class
	 protected ArrayList solidRects;
	 ArrayList gradientRects;

	 public ShapeLayout( Context context )
	 	{ // ShapeLayout
	 	 super( context );
	 	 solidRects = new ArrayList();
	 	 gradientRects = new ArrayList();

	 	 setBackgroundDrawable( new ColorDrawable( 0xff000000 ) );
	 	 setFocusableInTouchMode( true );
	 	} // ShapeLayout

	 protected void addSolidRect( int left, int top, int right, int bottom, int color )
	 	{ // addSolidRect
	 	 final ColorRect rect = new ColorRect( left, top, right, bottom, color );
	 	 solidRects.add( rect );
	 	} // addSolidRect

	 /**
	  * Takes a width and height, unlike addSolidRect's right and bottom; returns the bottom edge,
	  * top + height, so a caller can stack the next rectangle directly below.
	  */
	 protected int addGradientRect( int left, int top, int width, int height, int startColor, int endColor )
	 	{ // addGradientRect()
	 	 final ColorRect rect = new ColorRect( left, top, width, height, startColor, endColor );
	 	 gradientRects.add( rect );
	 	 return rect.bottom;
	 	} // addGradientRect()

	 @Override protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	 	{ // onMeasure
	 	 super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	 	 // Both lists are emptied on every measure, so rectangles must be added again after
	 	 // super.onMeasure runs.
	 	 solidRects.clear();
	 	 gradientRects.clear();
	 	} // onMeasure

	 @Override public void onDraw( Canvas canvas )
	 	{ // onDraw
	 	 super.onDraw( canvas );

	 	 for( final ColorRect rect : (ArrayList<ColorRect>)solidRects )
	 	 	rect.draw( canvas );

	 	 // Drawn after the solid rectangles, so gradients paint over any overlap.
	 	 for( final ColorRect rect : (ArrayList<ColorRect>)gradientRects )
	 	 	rect.draw( canvas );
	 	} // onDraw

	 // touches are consumed so that they do not reach views behind this layout
	 @Override
	 	public boolean onTouchEvent( MotionEvent event )
	 		{ // onTouchEvent()
	 		 return true;
	 		} // onTouchEvent()

	 @Override
	 public void setVisibility( int visibility )
	 	{ // setVisibility
	 	 super.setVisibility( visibility );
	 	} // setVisibility

	 @Override
	 public void onClick( View view )
	 	{ // onClick
	 	 // clicks are ignored
	 	} // onClick

	} // ShapeLayout class
