/*
 * Contract for the clock box that ClockController drives: margins, size and layout mode, stepping
 * by a distance, backgrounds taken from a theme or a photo file, and an animated move between two
 * rectangles.
 */
package com.solnolin.anclock.main;

import android.graphics.RectF;

import java.io.File;

interface ClockBox {
	public void setMargins(int left, int top, int right, int bottom);
	public void updateBoxSize();
	public void prepare();
	public void step(int distance);
	public void setLayoutMode(int mode);
	public void setSize(int x, int y);
	public int getHeight();
	public int getWidth();
	public boolean hasPhotoArea();
	public boolean hasPhoto();
	public void setBackground(final boolean isRandom, final ClockTheme theme);
	public void setBackgroundFile(final File photoFile);
	public void animateBox(final RectF sourceRect, final RectF targetRect, 
			final float x, final float y);
}
