package com.solnolin.android.ui.widget;

import android.view.View;
import android.widget.TextView;

/**
 * Holds a view with its measure specs and position. Call measure() first; getWidth, getHeight,
 * getBottom, placeAt, layoutRow and layout all read the measured size.
 */
public class ViewLayout
	{ // ViewLayout class
	 public int left;
	 public int top;
	 /**
	  * These are packed View.MeasureSpec values, and both start as UNSPECIFIED.
	  */
	 public int widthSpec;
	 public int heightSpec;
	 
	 public View view;
	 
	 public ViewLayout( View viewed )
	 	{ // ViewLayout()
	 	 view = viewed;
	 	 setWidthUnspecified();
	 	 setHeightUnspecified();
	 	} // ViewLayout()
	 
	 /**
	  * The returned bottom comes from the measured height, so measure() must run first.
	  */
	 public int placeAt( int left, int top )
	 	{ // placeAt()
	 	 this.left = left;
	 	 this.top = top;
	 	 return getBottom();
	 	} // placeAt()

	 public void measure()
	 	{
		 view.measure( widthSpec, heightSpec );
	 	}

	 public void layout()
	 	{ // layout()
	 	 view.layout( left, top,
			 	 	  left + view.getMeasuredWidth(), top + view.getMeasuredHeight() );
	 	} // layout()


    public void setWidthUnspecified()
        { // setWidthUnspecified
         widthSpec = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        } // setWidthUnspecified

    public void setWidthAtMost( int width )
        { // setWidthAtMost
         widthSpec = View.MeasureSpec.makeMeasureSpec( width, View.MeasureSpec.AT_MOST );
        } // setWidthAtMost

    public void setWidthExactly( int width )
        { // setWidthExactly
         widthSpec = View.MeasureSpec.makeMeasureSpec( width, View.MeasureSpec.EXACTLY );
        } // setWidthExactly

    public void setHeightUnspecified()
        { // setHeightUnspecified
         heightSpec = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        } // setHeightUnspecified

    public void setHeightAtMost( int height )
        { // setHeightAtMost
         heightSpec = View.MeasureSpec.makeMeasureSpec( height, View.MeasureSpec.AT_MOST );
        } // setHeightAtMost

    public void setHeightExactly( int height )
        { // setHeightExactly
         heightSpec = View.MeasureSpec.makeMeasureSpec( height, View.MeasureSpec.EXACTLY );
        } // setHeightExactly

    public int getWidth()
    	{ // getWidth()
    	 return view.getMeasuredWidth();
    	} // getWidth()
    
    public int getHeight()
    	{ // getHeight()
    	 return view.getMeasuredHeight();
    	} // getHeight()

	/*
	 * baseline is used to align multiple views in rows. A TextView with multiple
	 * lines is an exception; in this case the baseline is placed at half of the
	 * measured height.
	 */
	public int getBaseline()
		{ // getBaseline
		 if( TextView.class.isAssignableFrom( view.getClass() ) )
		 	{
		 	 if( ( (TextView)view ).getLineCount() > 1 )
		 	 	return getHeight() / 2;
		 	}

		 // View.getBaseline returns -1 when the view has no baseline, and layoutRow places such
		 // views at top.
		 return view.getBaseline();
		} // getBaseline

	public int getBottom()
		{
		 return top + view.getMeasuredHeight();
		} // getBottom

    public void setLeft( int value )
        { // setLeft
         left = value;
        } // setLeft

    public void setTop( int value )
        { // setTop
         top = value;
        } // setTop

    // aligns the views on a common baseline below top; returns the lowest bottom
    public static int layoutRow( int top, ViewLayout[] layouts )
    	{ // layoutRow
    	 int baseline;
    	 int baselineY = 0;

    	 for( ViewLayout layout : layouts )
    	 	{
    	 	 baseline = layout.getBaseline();
        	 if( baseline > baselineY )
        		 baselineY = baseline;
    	 	}

    	 baselineY += top;

    	 // maxBottom starts at 0, so an empty array returns 0, not top.
    	 int bottom, maxBottom = 0;
    	 for( ViewLayout layout : layouts )
    	 	{
    	 	 baseline = layout.getBaseline();
    	 	 // Views without a baseline are placed at the row top.
    	 	 if( baseline == -1 )
    	 		 layout.setTop( top );
    	 	 else
    	 		 layout.setTop( baselineY - baseline );

    	 	 bottom = layout.getBottom();
    	 	 if( bottom > maxBottom )
    	 		 maxBottom = bottom;
    	 	}

    	 return maxBottom;
    	} // layoutRow

    // places leftView at left and rightView flush with layoutWidth, in one row
    public static int layoutPair( int left, int top, int layoutWidth,
    							  ViewLayout leftView, ViewLayout rightView )
    	{ // layoutPair
    	 leftView.setLeft( left );
    	 // rightView's right edge lands on layoutWidth, so rightView must already be measured.
    	 rightView.setLeft( layoutWidth - rightView.getWidth() );

    	 return layoutRow( top, new ViewLayout[]{ leftView, rightView } );
    	} // layoutPair;

} // ViewLayout class
