package com.solnolin.anclock.main;

/**
 * What the layout, the settings menu and the controller ask of the clock view.
 */
interface ClockListener {
	void applyDefault();
	void onLayoutDone();
	void markReady();
	void resetLayout();
	/**
	 * Lays the clock out again at its size, after a display setting changed.
	 */
	void suspendClock();
	void onPause();
	void onResume();
	void onStop();
	void selectBackground(int bgResId);
	void setBounds(int left, int top, int right, int bottom);
	void applySettings(ClockSettingsMenu settings);
}
