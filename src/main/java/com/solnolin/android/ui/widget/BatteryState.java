/*
 * Reads the sticky battery-changed broadcast, which registerReceiver returns when given a null
 * receiver, to record the charge as a fraction and whether AC or USB power is plugged in; the
 * no-argument constructor leaves both fields unset until update runs.
 */
package com.solnolin.android.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryState
	{ // BatteryState class
	 public double	batteryLevel;
	 public boolean	charging;

	 public BatteryState()
	 	{ // BatteryState
	 	} // BatteryState

	 public BatteryState( Context context )
	 	{ // BatteryState()
	 	 update( context );
	 	} // BatteryState()

	 public void update( Context context )
	     { // update()
	      IntentFilter ifilter = new IntentFilter( Intent.ACTION_BATTERY_CHANGED );
	      Intent batteryStatus = context.registerReceiver( null, ifilter );

	      int plugged = batteryStatus.getIntExtra( BatteryManager.EXTRA_PLUGGED, -1 );

	      int level = batteryStatus.getIntExtra( BatteryManager.EXTRA_LEVEL, -1 );
	      // Read into a double so level / scale divides in floating point: level 45 with scale 100
	      // gives 0.45, not 0.
	      double scale = batteryStatus.getIntExtra( BatteryManager.EXTRA_SCALE, -1 );

	      // -1 stands for an unknown level when an extra is missing or the scale is not positive.
	      batteryLevel = -1;
	      if( level >= 0 && scale > 0 )
	    	  batteryLevel = level / scale;

	      charging = plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                         plugged == BatteryManager.BATTERY_PLUGGED_USB;
	     } // update()

	} // BatteryState class
