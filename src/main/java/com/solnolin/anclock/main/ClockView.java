/*
 * Custom view that draws the bouncing clock overlay and sends all touch, gesture and
 * clock-listener calls to a ClockController. The controller is set up in the constructor with the
 * overlay as its box and this view as root view, listener and gesture listener. The overlay is
 * drawn only after the controller calls markReady. Pause, resume, background, bounds and settings
 * calls pass straight through; the animation callbacks, onStop and onLayoutDone do nothing.
 */
package com.solnolin.anclock.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.solnolin.android.ui.widget.DoubleTapGestureListener;
import com.solnolin.android.ui.widget.PaintedView;

class ClockView extends PaintedView implements Animation.AnimationListener, ClockListener, 
	 DoubleTapGestureListener {

	// super methods.
	
	@Override
	protected void onLayout(final boolean change, final int left, final int top, final int right, final int bottom) {
		super.onLayout(change, left, top, right, bottom);
	}
	
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Before markReady only the base view is painted, so a half-sized box is never shown.
		if (ready) this.overlay.draw(canvas);
	}
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Every touch goes to the controller's double-tap handler, which calls back into the
		// gesture methods below.
		return controller.handleTouch(event);
	}
	
	// implement SimpleOnGestureListener
	
	@Override
	public boolean onDown(final MotionEvent event) {
		return controller.handleDown(event);
	}
	
	@Override
	public boolean onFling(final MotionEvent event1, final MotionEvent event2, final float dx, final float dy) {
		return controller.handleFling(event1, event2, dx, dy);
	}
	
	@Override
	public void onLongPress(final MotionEvent event) {
		controller.handleLongPress(event);
	}
	
	@Override
	public boolean onScroll(final MotionEvent event1, final MotionEvent event2, final float dx, final float dy) {
		return controller.handleScroll(event1, event2, dx, dy);
	}	
	
	@Override
	public void onShowPress(final MotionEvent event){
		controller.handleShowPress(event);
	}
	
	@Override
	public boolean onSingleTapUp(final MotionEvent event){
		return controller.handleSingleTapUp(event);
	}
	
	// implement ScaleGestureListener
	
	@Override
	public boolean onScale(final ScaleGestureDetector detector) {
		return controller.handleScale(detector);
	}
	
	@Override
	public boolean onScaleBegin(final ScaleGestureDetector detector) {
		return controller.handleScaleBegin(detector);
	}
	
	@Override
	public void onScaleEnd(final ScaleGestureDetector event) {
		controller.handleScaleEnd(event);
	}
	
	// implements OnDoubleTapListener
	
	@Override
	public boolean onSingleTapConfirmed(final MotionEvent event) {
		return controller.handleSingleTapConfirmed(event);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return controller.handleDoubleTap(event);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return controller.handleDoubleTapEvent(event);
	}
	
	// implements AnimationListener
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	// implements ClockListener
	
	@Override
	public void moveClock() {
		// The controller ignores this while paused, so timer ticks can arrive freely.
		controller.moveClock();
	}
	
	@Override
	public void onLayoutDone() {
	}
	
	@Override
	public void markReady() {
		ready = true;
	}
	
	@Override
	public void prepareBox() {
		// Sets boxReady in the controller; the overlay appears only once applySettings has also
		// finished.
		controller.onLayoutDone();
	}
	
	@Override
	public void relayoutClock() {
		// Re-prepares the box and re-applies its current size.
		controller.reset();
	}
	
	@Override
	public void onPause() {
		controller.pause();
	}
	
	@Override
	public void onResume() {
		controller.resume();
	}
	
	@Override
	public void onStop() {
	}
	
	@Override
	public void selectBackground(final int bgResId) {
		controller.selectBackground(bgResId);
	}
	
	@Override
	public void setBounds(final int left, final int top, final int right, final int bottom) {
		controller.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void applySettings(final ClockSettingsMenu settings) {
		controller.applySettings(settings);
	}
	
	public ClockView(final Context context, final AncActivity activity, 
			final SQLiteDatabase db, final View.OnClickListener listener) {
		super(context);
		// Field initializers have already run after super(), so controller and overlay exist here.
		// The landscape flag is passed as false.
		controller.initialize(false, overlay, this, this, this, context, activity, db, listener);
		// Slides from (0,0) to (100.5,100.5) in absolute pixels over 2 s; it is built and given
		// this view as listener but not started here.
		this.slideAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, 
                Animation.ABSOLUTE, 100.5f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 100.5f);
        this.slideAnimation.setDuration(2000L);
        this.slideAnimation.setAnimationListener(this);
	}
	
	 ClockController controller = new ClockController();
	 BouncingClock overlay = new BouncingClock(this);
	private boolean ready;
	 TranslateAnimation slideAnimation;
}
