/*
 * Draws a clock face inside a box that bounces around a View. animateBox builds the BouncingBox
 * that tracks the motion. step and advance move the box and invalidate its old and new areas, and
 * draw paints the face at the rounded offsets. setBackground must run before any method that reads
 * clock, and animateBox before setMargins, updateBoxSize or advance. When a move reports a change,
 * advance may swap in a new theme and load the next photo.
 */
package com.solnolin.anclock.main;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.io.File;

class BouncingClock implements ClockBox {

	ClockFace clock;
	/**
	 * Stays 0 until setLayoutMode is called, and is only read when setSize lays out the face.
	 */
	private int mode = 0;
	/**
	 * Written by advance and updateBoxSize and read by draw. Each field is volatile on its own,
	 * so a draw can see one new and one old value.
	 */
	volatile float offsetX, offsetY;

	View view;
	private BouncingBox animator;
	private boolean resetOnChange;
	
	BouncingClock(View view) {
		this.view = view;
	}
	
	/**
	 * Invalidates the unpadded box, rounding each float edge to the nearest pixel, so the area the
	 * box covers now gets repainted.
	 */
	private void invalidateBounds() {
		view.invalidate(new Rect(Math.round(animator.getLeft()),
				Math.round(animator.getTop()),
				Math.round(animator.getRight()),
				Math.round(animator.getBottom())
		));
	}
	
	@Override
	public int getWidth() {
		return clock.totalBounds.width();
	}

	public Rect getBounds(boolean includePadding) {
		return clock.getTotalBounds(includePadding);
	}
	
	@Override
	public void setLayoutMode(int mode) {
		this.mode = mode;
	}
	
	@Override
	public void setSize(int width, int height) {
		// Uses the mode last stored by setLayoutMode.
		clock.layout(mode, width, height);
	}
	
	@Override
	public void setMargins(int l, int t, int r, int b) {
		this.animator.expandContainer(l, t, r, b);
	}	

	void draw(Canvas canvas) {
		// Clears the whole canvas to transparent first, so the face drawn at the last position
		// does not stay on screen.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		clock.drawClock(canvas, Math.round(offsetX), Math.round(offsetY));
	}
	
	@Override
	public void animateBox(RectF container, RectF box, float dx, float dy) {
		// This must run before setMargins, updateBoxSize or advance, which all use animator
		// without a null check.
		this.animator = new BouncingBox(this, container, box, dx, dy);
		this.offsetX = animator.getLeft();
		this.offsetY = animator.getTop();
	}

	
	@Override
	public void setBackgroundFile(File file) {
		clock.loadPhoto(file);
	}
	
	@Override
	public void setBackground(boolean resetOnChange, ClockTheme clockTheme) {
		this.resetOnChange = resetOnChange;
		// Each call builds a fresh ClockFace, so its layout and photo start over; advance lays out
		// the new face again right after calling this.
		clock = new ClockFace(view.getContext(), clockTheme);
	}

	@Override
	public int getHeight() {
		return clock.totalBounds.height();
	}

	@Override
	public void step(int distance) {
		advance(distance);
	}
	
	@Override
	public void prepare() {
		clock.updateTime();
		// prepare can run before animateBox has created the box, so the invalidate is skipped
		// until then.
		if (animator != null) {
			invalidateBounds(); 
		}
	}
	

	@Override
	public boolean hasPhotoArea() {
		return clock.theme.hasExtraRect();
	}
	
	@Override
	public boolean hasPhoto() {
		return clock.hasPhoto();
	}

	@Override
	public void updateBoxSize() {
		// Invalidates the old area before resizing, so pixels the larger old box covered are
		// redrawn after it shrinks.
		invalidateBounds();
		Rect rect = getBounds(false);
		animator.setSize(rect.width(), rect.height());
		offsetX = animator.getLeft();
		offsetY = animator.getTop();
	}
	
	public int getLayoutWidth() {
		return clock.viewWidth;
	}
	public int getLayoutHeight() {
		return clock.viewHeight;
	}

	
	void advance(int distance) {
		
		// Invalidates the padded area of the current position before the move, so the padding
		// around the old spot is cleared too.
		view.invalidate(new Rect(
				Math.round(animator.getPaddedLeft()),
				Math.round(animator.getPaddedTop()),
				Math.round(animator.getPaddedRight()),
				Math.round(animator.getPaddedBottom())
		));
		
		// A true result asks for a new background, which is then handled by the two blocks below.
		boolean changeBg = animator.move(distance);		
		if (changeBg && resetOnChange) {
			// pick may return null, and then the current theme and layout are kept.
			ClockTheme theme = ClockTheme.pick(false);
			if (theme != null) {
				// The layout size is read before setBackground replaces clock, because the new
				// face is then laid out at that same size and the box is refitted to it.
				int layoutWidth = getLayoutWidth();
				int layoutHeight = getLayoutHeight();
				setBackground(resetOnChange, theme);
				setSize(layoutWidth, layoutHeight);
				updateBoxSize();
			}
		}
		
		// This check reads clock after any swap above, so a newly picked theme decides whether a
		// photo is loaded.
		if (changeBg && hasPhotoArea()) {
			PhotoPicker picker = PhotoPicker.INSTANCE;
			this.setBackgroundFile(picker.nextFile());
		}
		
		animator.step();
		
		// The offsets are set only after step, so the next draw uses the new position.
		offsetX = animator.getLeft();
		offsetY = animator.getTop();

		view.invalidate(new Rect(
				Math.round(animator.getLeft()),
				Math.round(animator.getTop()),
				Math.round(animator.getRight()),
				Math.round(animator.getBottom())
		));
	}	

}
