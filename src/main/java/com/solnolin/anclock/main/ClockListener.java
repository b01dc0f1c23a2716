package com.solnolin.anclock.main;

/**
 * What the layout, the settings menu and the controller ask of the clock view.
 */
interface ClockListener {
	void moveClock();
	void onLayoutDone();
	void markReady();
	void prepareBox();
	/**
	 * Lays the clock out again at its size, after a display setting changed.
	 */
	void relayoutClock();
	void onPause();
	void onResume();
	void onStop();
	void selectBackground(int bgResId);
	void setBounds(int left, int top, int right, int bottom);
	void applySettings(ClockSettingsMenu settings);
}
