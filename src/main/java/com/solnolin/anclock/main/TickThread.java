package com.solnolin.anclock.main;

import com.solnolin.android.ui.widget.ActivityHandler;

import java.util.Calendar;

public class TickThread extends Thread {
		
	TickThread(final ActivityHandler handler, final ClockSettingsMenu settings) {
		this.handler = handler;
		this.settings = settings;
	}
	
	@Override
	public void run() {
		long time;
		long nextTime = 0;
		long lastTickTime = 0;
		long nextTickTime;
		
		long min, offset;
		final long abs = 60000;
		
		// Ends once its activity is destroyed; an interrupt only wakes it early. The tick is sent
		// once per second or minute, the refresh once per animationInterval.
		while(!settings.activity.isDestroyed()) {
			time = Calendar.getInstance().getTimeInMillis();
			if(settings.showSecond) {
				offset = 1000;
			} else {
				offset = abs;
			}
			// next full second or minute after the last tick
			min = lastTickTime + offset;
			// For example, lastTickTime 61500 with offset 1000 gives 62000. The first pass ticks
			// at once because lastTickTime starts at 0.
			nextTickTime = min - min % offset;
			if(time >= nextTickTime) {
				this.handler.sendWhat(AncActivity.MSG_TIMER_PULSE);
				lastTickTime = time;
			}
			if(time >= nextTime) {
				this.handler.sendWhat(AncActivity.MSG_ANIMATE_PULSE);
				nextTime = time + settings.animationInterval;
			}
			// Sleeps until the earlier of the two deadlines.
			if(nextTime<nextTickTime) {
				min = nextTime;
			} else {
				min = nextTickTime;
			}
			min -= time;
			
			try {
				if(min>0) sleep(min);
			} catch (InterruptedException ex) {
			}
		}
	}
	
	ClockSettingsMenu settings = null;
	
	ActivityHandler handler;
}
