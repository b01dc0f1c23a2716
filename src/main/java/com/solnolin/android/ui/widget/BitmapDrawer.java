package com.solnolin.android.ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.solnolin.android.file.eui.walker.SqlFailure;

import java.io.File;

// A BitmapDrawer holds a single Bitmap, loaded from a resource or a file,
// and draws it onto a Canvas.
//
// Where BitmapFactory.Options.inBitmap is available, the current Bitmap is
// reused when a new image is decoded; otherwise the old Bitmap is recycled.
public class BitmapDrawer
	{
	 /**
	  * The image being drawn. It stays null until the first successful load, and draw, getWidth
	  * and getHeight all use it.
	  */
	 private Bitmap bitmap;
	 public  int    cacheKey;

	 /**
	  * While true, the held bitmap is neither reused as inBitmap nor recycled, and hasBitmap
	  * reports false.
	  */
	 private  boolean bitmapStale;

	 /**
	  * Rotation in degrees: 0, 90, 180 or 270. Every load resets it to 0, and only loadFile sets
	  * it from EXIF.
	  */
	 public  int      rotation;

	 /**
	  * This probe is shared by all instances and runs during the first construction.
	  */
	 private static boolean reuseChecked;
	 private static boolean reuseSupported;

    // create the BitmapDrawer.
    // The Bitmap data member is set to null at this point.
	 public BitmapDrawer ( int key )
	 	{
	 	 // check once whether Bitmap reuse (inBitmap) is supported
	 	 if( ! reuseChecked )
	 	 	{
	 	 	 try {
		 	 	 BitmapFactory.Options o = new BitmapFactory.Options();
		 	 	 // Options lacking an inBitmap field throws NoSuchFieldException here, which
		 	 	 // leaves reuseSupported false.
		 	 	 o.getClass().getField( "inBitmap" );
		 	 	 reuseSupported = true;
	 	 	 	}
		 	 catch( NoSuchFieldException nsfe )
		 	 	{}
		 	 catch( Exception ex )
		 	 	{}
		 	 // This is set even when the probe failed, so the reflection lookup runs only once.
		 	 reuseChecked = true;
	 	 	}

	 	 cacheKey = key;
	 	}

    // draw the Bitmap
	 public void draw( Canvas canvas, Rect src, Rect dst, Paint paint )
	 	{ // canvas,src,dst,paint
	 	 canvas.drawBitmap( bitmap, src, dst, paint );
	 	} // canvas,src,dst,paint

    // draw the Bitmap
	 public void draw( Canvas canvas, Rect src, RectF dst, Paint paint )
	 	{ // canvas,src,dst,paint
	 	 canvas.drawBitmap( bitmap, src, dst, paint );
	 	} // canvas,src,dst,paint

    // load the Bitmap from a resource, sampled down to fit the requested size.
    // A textureWidth of -1 loads the full width.
	 public void loadResource( SqlFailure failure, int textureWidth, int textureHeight, Resources resources, int id )
	 	{ // failure,textureWidth,resources,inp
	 	 int      inWidth, inHeight, requestedWidth;
	 	 Bitmap   tempBitmap = null;
	 	 BitmapFactory.Options  options;

	 	 try {
	 	 	System.gc();
	 	 	rotation = 0;
	 	 	options = new BitmapFactory.Options( );

	 	 	options.inJustDecodeBounds = true;

	 	 	// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
	 	 	// are decoded.
	 	 	BitmapFactory.decodeResource( resources, id, options );
	 	 	inWidth = options.outWidth;
	 	 	inHeight = options.outHeight;

	 	 	requestedWidth = textureWidth;
	 	 	if( requestedWidth == -1 )
	 	 		requestedWidth = inWidth;

	        else
	 	 	// Next check on textureHeight to limit bitmap load if
	 	 	// a length that constraints the size is present
	 	 	if( Math.round( ( float )inHeight * ( (float)requestedWidth / (float)inWidth ) ) > textureHeight )
	 	 		{
	 	 		 // The width shrinks so the scaled height fits. For example, with a 1000x800
	 	 		 // image, width 500 and height 300, the scaled height is 400 > 300, so the width
	 	 		 // becomes round(300/800*1000) = 375.
	 	 		 requestedWidth = Math.round( (float)textureHeight / (float)inHeight * (float)inWidth );
	 	 		}

	 	 	// The sample size is rounded up so the decoded width does not exceed the requested
	 	 	// width. For example, 1000/375 = 2.67 gives 3.
	 	 	options.inSampleSize = ( int )Math.ceil( ( float )inWidth / requestedWidth );
	 	 	options.inJustDecodeBounds = false;

	 	 	if( reuseSupported && bitmap != null && ! bitmapStale )
	 	 		{
	 	 		 	 // A Bitmap given as inBitmap must be mutable to be decoded into.
	 	 		 	 options.inBitmap = bitmap;
	 	 		 	 options.inPurgeable = true;
	 	 		 	 options.inMutable = true;
	 	 		 	 try {
		 	 		 	 tempBitmap = BitmapFactory.decodeResource( resources, id, options );
	 	 			 	}
	 	 			 catch( Exception ex )
	 	 			 	{}

	 	 		 	 // reuse failed: decode into a new Bitmap
	 	 		 	 if( tempBitmap == null )
	 	 		 	 	{
	 	 		 	 	 // The second attempt allocates a fresh Bitmap instead of reusing the old
	 	 		 	 	 // one.
	 	 		 	 	 options.inBitmap = null;
	 	 		 	 	 try {
		 	 		 	 	 tempBitmap = BitmapFactory.decodeResource( resources, id, options );
	 	 		 		 	}
	 	 		 		 catch( Exception ex )
	 	 		 		 	{
	 	 		 		 	 failure.fail( "[ACER0002]" );
	 	 		 		 	 return;
	 	 		 		 	}
	 	 		 	 	}
    		 	}
    		else
    			tempBitmap = BitmapFactory.decodeResource( resources, id, options );
		 	
	 	 	// On a null decode the previous bitmap is kept unchanged.
	 	 	if( tempBitmap == null )
		 		{
		 		 failure.fail( "[ACER0003]" );
		 		}
	        else
	 	 	    {
	 	 	 	 // A successful reuse returns the same object, so recycling it here would destroy
	 	 	 	 // the new image.
	 	 	 	 if( tempBitmap != bitmap )
	 	 	 	 	{
	 	 	 	 	 if( bitmap != null && ! bitmapStale )
	 	 	 	 	 	{
	 	 	 			 bitmap.recycle();
	 	 	 			 System.gc();
	 	 	 	 	 	}
	 	 	 	     bitmap = tempBitmap;
	 	 	 	 	}
	 	 	 	 bitmapStale = false;
	 	 	    }
	 	 	}
	 	 catch( Exception ex )
	 	 	{
	 	 	 // Any other exception leaves the previous bitmap in place.
	 	 	 failure.fail( "[ACER0001]" );
	 	 	}
	 	} // failure,textureWidth,resources,inp

    // load the Bitmap from a file, sampled down to fit the requested size.
    // The EXIF orientation of the image sets the rotation.
	 public void loadFile( SqlFailure failure, int textureWidth, int textureHeight, File file )
	 	{ // failure,textureWidth,textureHeight,file
	 	 int      inWidth, inHeight, requestedWidth, requestedHeight;
	 	 Bitmap   tempBitmap = null;
	 	 BitmapFactory.Options  options;

	 	 try {
	 	 	System.gc();
	 	 	rotation = 0;
	 	 	try {
		 	 	ExifInterface exif = new ExifInterface( file.getPath() );

         	 	int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );

	 	 	 	switch( orientation )
	 	 	 		{
	 	 	 		 case ExifInterface.ORIENTATION_ROTATE_90 :
	 	 	 		 	rotation = 90;
	 	 	 		 	break;
	 	 	 		 case ExifInterface.ORIENTATION_ROTATE_180 :
	 	 	 		 	rotation = 180;
	 	 	 		 	break;
	 	 	 		 case ExifInterface.ORIENTATION_ROTATE_270 :
	 	 	 		 	rotation = 270;
	 	 	 		 	break;
	 	 	 		}
	 	 	 	}
	 	 	catch( Exception ex )
	 	 		{
	 	 		}	
	 	 	options = new BitmapFactory.Options( );

	 	 	options.inJustDecodeBounds = true;

	 	 	// Only the size is read here; the pixels are decoded later with the sample size.
	 	 	BitmapFactory.decodeFile( file.getPath(), options );
	 	 	inWidth = options.outWidth;
	 	 	inHeight = options.outHeight;

	 	 	// a rotated image swaps the requested width and height
	 	 	if( rotation == 0 || rotation == 180 )
	 	 		{
	 	 		 // For a 90 or 270 rotation the requested sizes swap. For example, a 4000x3000
	 	 		 // photo rotated 90 for a 600x800 texture asks for 800x600: 3000*(800/4000) = 600
	 	 		 // is not > 600, so the sample size is ceil(4000/800) = 5.
	 	 		 requestedWidth = textureWidth;
	 	 		 requestedHeight = textureHeight;
	 	 		}
	 	 	else
	 	 		{
	 	 		 requestedWidth = textureHeight;
	 	 		 requestedHeight = textureWidth;
	 	 		}

	 	 	// Next check on the requested height to limit bitmap load if
	 	 	// a length that constraints the size is present
	 	 	if( textureWidth != -1
	 	 	    && Math.round( ( float )inHeight * ( (float)requestedWidth / (float)inWidth ) ) > requestedHeight )
	 	 		{
	 	 		 requestedWidth = Math.round( (float)inWidth * ( (float)requestedHeight / (float)inHeight ) );
	 	 		}

            int sampleSize = ( int )Math.ceil( ( float )inWidth / requestedWidth );
	 	 	options.inSampleSize = sampleSize;
	 	 	options.inJustDecodeBounds = false;

	 	 	if( reuseSupported && bitmap != null && ! bitmapStale )
	 	 		{
	 	 		 	 options.inBitmap = bitmap;
	 	 		 	 options.inPurgeable = true;
	 	 		 	 options.inMutable = true;
	 	 		 	 try {
		 	 		 	 tempBitmap = BitmapFactory.decodeFile( file.getPath(), options );
	 	 		 	 	}
	 	 			 catch( Exception ex )
	 	 			 	{}

	 	 		 	 // reuse failed: decode into a new Bitmap
	 	 		 	 if( tempBitmap == null )
	 	 		 	 	{
	 	 		 	 	 options.inBitmap = null;
	 	 		 	 	 try {
		 	 		 	 	 tempBitmap = BitmapFactory.decodeFile( file.getPath(), options );
	 	 		 		 	}
	 	 		 		 catch( Exception ex )
	 	 		 		 	{
	 	 		 		 	 failure.fail( "[ACER0002]" );
	 	 		 		 	 return;
	 	 		 		 	}
	 	 		 	 	}
    		 	}
    		else
    			tempBitmap = BitmapFactory.decodeFile( file.getPath(), options );
		 	
	 	 	if( tempBitmap == null )
		 		{
		 		 failure.fail( "[ACER0003]" );
		 		}
	        else
	 	 	    {
	 	 	 	 // A successful reuse returns the same object, so recycling it here would destroy
	 	 	 	 // the new image.
	 	 	 	 if( tempBitmap != bitmap )
	 	 	 	 	{
	 	 	 	 	 if( bitmap != null && ! bitmapStale )
	 	 	 	 	 	{
	 	 	 			 bitmap.recycle();
	 	 	 			 System.gc();
	 	 	 	 	 	}
	 	 	     bitmap = tempBitmap;
	 	 	 	 	}
	 	 	 	 bitmapStale = false;
	 	 	    }
	 	 	}
	 	 catch( Exception ex )
	 	 	{
	 	 	 failure.fail( "[ACER0001]" );
	 	 	}
	 	} // failure,textureWidth,textureHeight,file

	 public boolean hasBitmap()
	 	{ // has bitmap
	 	 // A stale bitmap counts as absent.
	 	 return bitmap != null && ! bitmapStale;
	 	} // has Bitmap

	 public int getWidth()
	 	{ // get width
	 	 // This throws NullPointerException before the first successful load.
	 	 return bitmap.getWidth();
	 	} // getWidth

	 public int getHeight()
	 	{ // get Height
	 	 return bitmap.getHeight();
	 	} // get Height
	} //BitmapDrawer
