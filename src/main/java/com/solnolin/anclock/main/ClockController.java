/*
 * Holds the sizing, theme and gesture logic for the clock box behind ClockView, which forwards its
 * callbacks here. initialize must run first, because every other method uses the box, root view,
 * database or listeners it stores. applySettings computes size limits, sets the first background
 * and size, and starts the entry animation. Pinch scaling and background changes are clamped to
 * those limits and saved to the settings database. The listener's markReady fires only once both
 * layoutDone and boxReady are set.
 */
package com.solnolin.anclock.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.solnolin.android.ui.widget.DoubleTapGestureHandler;
import com.solnolin.android.ui.widget.DoubleTapGestureListener;

import java.util.Random;

class ClockController {
	
	public ClockController() {
	}
	
	void pause() {
		this.paused = true;
	}
	
	/**
	 * Stepping is skipped while paused, so ticks that arrive between pause and resume do not move
	 * the box.
	 */
	void moveClock() {
		if(this.paused==false) {
			this.boxView.step(ClockSettingsMenu.moveDistance);
		}
	}
	
	void resume() {
		this.paused = false;
	}
	
	void onLayoutDone() {
		this.boxView.prepare();
		this.boxReady = true;
		notifyIfReady();
	}
	
	void reset() {
		onLayoutDone();
		// Sets the box to its own current width and height, re-applying the size after prepare.
		this.boxView.setSize(this.boxView.getWidth(), this.boxView.getHeight());
	}
	
	/**
	 * The argument is an image resource id; the loop stops at the theme using that image, and if
	 * none matches, the last theme in THEMES is used.
	 */
	void selectBackground(int id) {
		int x = 0;
		int y = 0;
		ClockTheme theme = null;
		for(int i=0; i<ClockTheme.THEMES.length; i++) {
			theme = ClockTheme.THEMES[i];
			if(theme.imageResId==id) break;
		}
		// From here id is the theme id, so the stored setting is the theme id; for the random
		// theme the stored value stays 7 even after a concrete theme is picked.
		id = theme.id;
		boolean random = false;
		if(id==7) {
			theme = ClockTheme.pick(true);
			random = true;
		}
		// The theme's full size is used only when its mode equals changeCount, which grows on
		// every resizing pinch. Otherwise the theme bounds are scaled to the box's current area: a
		// 400x300 box (area 120000) and 200x100 bounds give ratio sqrt(6) ≈ 2.449, so about
		// 490x245 before clamping.
		if(theme.mode == this.changeCount) {
			x = theme.totalWidth;
			y = theme.totalHeight;
		} else {
			// scale the theme bounds to the current box area
			final int area = (this.boxView.getWidth() * this.boxView.getHeight());
			final Rect rect = theme.bounds;
			x = rect.width();
			y = rect.height();
			double ratio = Math.sqrt((double)area / (x * y));
			x = (int)Math.round(x*ratio);
			y = (int)Math.round(y*ratio);
			if(x<this.minWidth) {
				x = this.minWidth;
			} else if(x>this.maxWidth) {
				x = this.maxWidth;
			}
			if(y<this.minHeight) {
				y = this.minHeight;
			} else if(y>this.maxHeight) {
				y = this.maxHeight;
			}
		}

		this.boxView.setBackground(random, theme);
		this.boxView.setSize(x, y);
		refresh();
		
		final SQLiteDatabase db = this.database;
		db.beginTransaction();
		try {
			SettingsDatabaseHelper.putLongSetting(db, "ACPK_INIT_BG_ID", id);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	void setBounds(int left, int top, int right, int bottom) {
		this.boxView.setMargins(left, top, right, bottom);
	}
	
	public void applySettings(final ClockSettingsMenu settings) {
		
		int x = 0;
		int y = 0;
		// Edges are read before any sizing; the centre of the root view they give is where the
		// entry animation ends.
		final int viewLeft = this.rootView.getLeft();
		final int viewTop = this.rootView.getTop();
		final int viewRight = this.rootView.getRight();
		final int viewBottom = this.rootView.getBottom();
		
		this.settings = settings;
		// Limits leave padding, plus 25 dp and bottomOffset in height: an 800x1280 root at density
		// 2 gives maxWidth 780 and maxHeight 1280-20-50-65 = 1145.
		this.maxWidth = this.rootView.getWidth() - this.paddingX;  
		this.maxHeight = this.rootView.getHeight() - this.paddingY 
			- (int)Math.ceil(25.0f * this.rootView.getContext().getResources().getDisplayMetrics().density)
			- this.bottomOffset;
		x = settings.boxWidth;
		y = settings.boxHeight;
		
		ClockTheme theme = null;
		int index = -1;
		
		// set initial size
		if(settings.boxWidth==-1) {
			// With the sample limits above the default box is 520x763; a saved size is only capped
			// above, never raised to the minimum.
			x = 2*this.maxWidth/3;
			y = 2*this.maxHeight/3;
		} else {
			if(x>this.maxWidth) x = this.maxWidth;
			if(y>this.maxHeight) y = this.maxHeight;
		}
		
		// set initial background
		
		ClockTheme.initThemes(this.maxWidth, this.maxHeight);
		
		for(int i=0; i<ClockTheme.THEMES.length; i++) {
			if(ClockTheme.THEMES[i].id == settings.initialBackgroundId) {
				index = i;
				break;
			}
		}
		
		// A saved background id that matches no theme falls back to the first theme.
		if(index==-1) index = 0;
		theme = ClockTheme.THEMES[index];
		boolean random = false;
		if(theme.id==7) {
			theme = ClockTheme.pick(true);
			random = true;
		}
		
		this.boxView.setBackground(random, theme);
		onLayoutDone();
		this.boxView.setSize(x, y);
		if(theme.hasExtraRect()==true) this.boxView.setBackgroundFile(PhotoPicker.INSTANCE.nextFile());
		// The names swap here: x holds the box height and y its width, so targetRect is width y by
		// height x, centred on the root view.
		x = this.boxView.getHeight();
		y = this.boxView.getWidth();
		
		final RectF sourceRect = new RectF();
		final RectF targetRect = new RectF();
		final int ox = (viewRight - viewLeft)/2;
		final int oy = (viewBottom - viewTop)/2;
		final int oct = oy - x / 2;
		final int ocl = ox - y / 2;

		// delta1 lies in 1..99 and delta2 in -99..-1, giving the animation a random offset on each
		// start.
		final int delta1 = this.random.nextInt(99) + 1;
		final int delta2 = -(this.random.nextInt(99) + 1);
		
		sourceRect.set(viewLeft, viewTop, viewRight, viewBottom);
		targetRect.set(ocl, oct, ocl+y, oct+x);
		
		this.boxView.animateBox(sourceRect, targetRect, delta1, delta2);
		
		// Set last, so markReady cannot fire before the box has its size and animation.
		layoutDone = true;
		notifyIfReady();
	}
	
	void notifyIfReady() {
		if(this.layoutDone==true && this.boxReady==true) {
			this.callback.markReady();
		}
	}
	
	void initialize(final boolean isLand, final ClockBox boxView, final ClockListener callback, 
			final View rootView, final DoubleTapGestureListener listener, 
			final Context context, final AncActivity activity, 
			final SQLiteDatabase db, final View.OnClickListener clickListener) {

		this.enabled = isLand;
		this.boxView = boxView;
		this.callback = callback;
		this.rootView = rootView;
		this.activity = activity;
		this.database = db;
		this.clickListener = clickListener;
		
		// PhotoPicker needs the box and handler before applySettings can ask it for a photo file
		// for themes with an extra rect.
		PhotoPicker.INSTANCE.init(boxView, this.activity.handler, this.rootView);
		this.touchDetector = new DoubleTapGestureHandler(context, listener);
	}
	
	boolean handleTouch(final MotionEvent event) {
		return this.touchDetector.onTouchEvent(event);
	}
	
	boolean handleDown(MotionEvent event) {
		return false;
	}
	
	boolean handleFling(MotionEvent event1, MotionEvent event2, float dx, float dy) {
		return false;
	}
	
	void handleLongPress(MotionEvent event) {
	}
	
	boolean handleScroll(MotionEvent event1, MotionEvent event2, float dx, float dy) {
		return false;
	}
	
	void handleShowPress(MotionEvent event){
	}
	
	boolean handleSingleTapUp(MotionEvent event){
		return false;
	}
	
	/**
	 * Applies the pinch factor to both sides and clamps them: a 400x300 box at factor 1.1 becomes
	 * 440x330. Only a real size change bumps changeCount, updates the layout mode and saves the
	 * new size; true is always returned so the detector keeps reporting.
	 */
	boolean handleScale(ScaleGestureDetector detector) {
		final float factor = detector.getScaleFactor();
		final int orgx = this.boxView.getWidth();
		final int orgy = this.boxView.getHeight();
		int newX = Math.round(orgx * factor);
		int newY = Math.round(orgy * factor);
		if(newX<this.minWidth) {
			newX = this.minWidth;
		} else if(newX>this.maxWidth) {
			newX = this.maxWidth;
		}
		if(newY<this.minHeight) {
			newY = this.minHeight;
		} else if(newY>this.maxHeight) {
			newY = this.maxHeight;
		}
		if(newX!=orgx || newY!=orgy) {
			this.changeCount++;
			this.boxView.setLayoutMode(this.changeCount);
			this.boxView.setSize(newX, newY);
			refresh();
			final SQLiteDatabase db = this.database;
			db.beginTransaction();
			try {
				SettingsDatabaseHelper.putLongSetting(db, "ACPK_TOT_BOXWID", this.boxView.getWidth());
				SettingsDatabaseHelper.putLongSetting(db, "ACPK_TOT_BOXHGH", this.boxView.getHeight());
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return true;
	}
	
	boolean handleScaleBegin(ScaleGestureDetector detector) {
		return true;
	}
	
	void handleScaleEnd(ScaleGestureDetector event) {
	}
	
	/**
	 * A confirmed single tap acts as a click on the root view; false is returned after the
	 * listener runs.
	 */
	boolean handleSingleTapConfirmed(MotionEvent event) {
		this.clickListener.onClick(this.rootView);
		return false;
	}
	
	boolean handleDoubleTap(MotionEvent event) {
		return false;
	}

	boolean handleDoubleTapEvent(MotionEvent event) {
		return false;
	}
	
	void refresh() {
		this.boxView.updateBoxSize();
	}
	
	AncActivity activity;
	SQLiteDatabase database;
	
	boolean enabled;
	
	View rootView;
	
	private View.OnClickListener clickListener;
	
	ClockBox boxView;
	
	ClockListener callback;
	
	private DoubleTapGestureHandler touchDetector;
	
	private ClockSettingsMenu settings;
	
	boolean paused = false;
	
	Random random = new Random();
	
	/**
	 * Starts at 1 and rises on each resizing pinch; selectBackground compares it with a theme's
	 * mode.
	 */
	private int changeCount = 1;
	
	/**
	 * Lower bound in pixels for both pinch and theme sizing.
	 */
	int minWidth = 50;
	
	int minHeight = 50;
	
	private int paddingX = 20;
	
	private int paddingY = 20;
	
	private int bottomOffset = 65;
	
	/**
	 * Zero until applySettings computes it from the root view, so clamping before that gives wrong
	 * sizes.
	 */
	int maxWidth;
	
	int maxHeight;
	
	private boolean layoutDone = false;
	
	private boolean boxReady = false;
}
