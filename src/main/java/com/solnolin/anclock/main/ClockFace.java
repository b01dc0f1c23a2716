package com.solnolin.anclock.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a clock from the theme data held by ClockFaceRenderer, using one face image view shared by
 * every instance.
 */
class ClockFace extends ClockFaceRenderer {
	
	/**
	 * Static, so it is created once with the first context's application and reused by later
	 * instances.
	 */
	private static ImageView faceView;
	private Rect dstRect = new Rect();
	private RectF rotatedRect = new RectF();
	private Matrix rotateMatrix = new Matrix();
	
	ClockFace(Context context, ClockTheme clockTheme) {
		super(context, clockTheme);
		if (faceView == null) {
			faceView = new ImageView(context.getApplicationContext());
		}
		
		// The shared view keeps the face image that the last instance set.
		faceView.setImageResource(theme.imageResId);
	}
	
	/**
	 * dx and dy shift every bound, so the whole clock moves without changing its stored layout.
	 * Later draws paint over earlier ones.
	 */
	void drawClock(Canvas canvas, int dx, int dy) {
		ClockSettingsMenu menu = ClockSettingsMenu.instance;
		
		if (theme.backgroundColor != TRANSPARENT_BLACK) {
			canvas.drawRect(backgroundBounds.left + dx, backgroundBounds.top + dy, backgroundBounds.right + dx, backgroundBounds.bottom + dy, basePaint);
		}
		
		if (photoLoader.hasBitmap()) {
			if (photoLoader.rotation == 0) {
				dstRect.set(photoAreaBounds.left + dx, photoAreaBounds.top + dy, photoAreaBounds.right + dx, photoAreaBounds.bottom + dy);
				photoLoader.draw(canvas, photoBounds, dstRect, dateLabel.paint);
			} else {
				rotatedRect.set(photoAreaBounds.left + dx, photoAreaBounds.top + dy, photoAreaBounds.right + dx, photoAreaBounds.bottom + dy);
				rotateMatrix.reset();
				// Turning the box a quarter turn about its centre swaps its width and height in
				// place; a half turn leaves the box as it is.
				rotateMatrix.setRotate(photoLoader.rotation % 180, rotatedRect.centerX(), rotatedRect.centerY());
				rotateMatrix.mapRect(rotatedRect);
				canvas.save();
				// Rotating the canvas about the same centre turns the swapped box back over the
				// original area for a quarter-turn photo.
				canvas.rotate(photoLoader.rotation, rotatedRect.centerX(), rotatedRect.centerY());
				photoLoader.draw(canvas, photoBounds, rotatedRect, dateLabel.paint);
				// Restore here so the rotation applies only to the photo, not to the face and
				// labels.
				canvas.restore();
			}
		}
		
		if (theme.imageResId != 0) {
			Drawable drawable = faceView.getDrawable();
			drawable.setBounds(imageBounds.left + dx, imageBounds.top + dy, imageBounds.right + dx, imageBounds.bottom + dy);
			drawable.draw(canvas);
		}
		
		hourLabel.drawText(canvas, dx, dy, timeChars, 0, timeLength);
		
		if (menu.showSecond) {
			secondsLabel.drawText(canvas, dx, dy, secondsChars, 0, secondsLength);
		}
		if (menu.hour12Format) {
			// The length comes from amChars, so pmChars must be at least as long.
			ampmLabel.drawText(canvas, dx, dy, isAm ? amChars : pmChars, 0, amChars.length);
		}

		if (menu.showDate) {
			dateLabel.drawText(canvas, dx, dy, dateChars, 0, dateLength);
		}
		
	}
	
	
}
