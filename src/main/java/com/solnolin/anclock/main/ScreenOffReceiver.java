/*
 * On each screen-off broadcast, unless a one-shot skip flag is set, the receiver decides whether
 * to relaunch AncActivity. The auto-run and battery settings are read from the acsc table into
 * static fields of AncServiceMain only while screenOffHandled is false. A fresh BatteryState then
 * picks which settings apply, charging or on battery. When the launch is allowed, an alarm starts
 * the activity 2 seconds later.
 */
package com.solnolin.anclock.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnolin.android.ui.widget.BatteryState;

class ScreenOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		
		final BatteryState state;
		
		
    	// The skip flag covers one broadcast only: it is cleared and nothing is launched.
    	if(AncServiceMain.exitThisPage==true) {
    		AncServiceMain.exitThisPage = false;
    		return;
    	}
    	
		// Once the settings are loaded, later broadcasts reuse the cached static values without
		// opening the database.
		if(AncServiceMain.screenOffHandled==false) {
			final SettingsDatabaseHelper settings = new SettingsDatabaseHelper(context);
			final SQLiteDatabase db = settings.getReadableDatabase();
			// Each row is a named setting: ccz holds the name, cdx an integer flag where 1 means
			// on, and cdd a float level. Names not matched below are ignored, and an empty table
			// leaves the fields unchanged.
			final Cursor cursor = db.rawQuery("select * from acsc", null);
			cursor.moveToFirst();
			
			String name;
			
			while (cursor.isAfterLast() == false) {
				name = cursor.getString(cursor.getColumnIndexOrThrow("ccz"));
				if(name.equals("ACPK_AUTORUN_EAB")) {
					AncServiceMain.autoRunEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("cdx"))==1;
				} else if(name.equals("ACPK_BATLVL_EAB")) {
					AncServiceMain.batteryLevelEnabled =  cursor.getInt(cursor.getColumnIndexOrThrow("cdx"))==1;
				} else if(name.equals("ACPK_BATLVL_LVL")) {
					AncServiceMain.batteryLevelPD =  cursor.getFloat(cursor.getColumnIndexOrThrow("cdd"));
				} else if(name.equals("ACPK_AUTORUN_EAB_PC")) {
					AncServiceMain.autoRunPcEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("cdx"))==1;
				} else if(name.equals("ACPK_BATLVL_EAB_PC")) {
					AncServiceMain.batteryLevelPcEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("cdx"))==1;
				} else if(name.equals("ACPK_BATLVL_LVL_PC")) {
					AncServiceMain.batteryLevelPC = cursor.getFloat(cursor.getColumnIndexOrThrow("cdd"));
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			db.close();
			
			AncServiceMain.screenOffHandled = true;
		}
		// Battery state is read on every broadcast, unlike the settings.
		state = new BatteryState(context);
		// When charging, autoRunPcEnabled gates the launch. Otherwise autoRunEnabled does.
		if(state.charging?AncServiceMain.autoRunPcEnabled:AncServiceMain.autoRunEnabled==true) { 
			// Launch is skipped on battery when batteryLevelEnabled is set and the level is at or
			// below batteryLevelPD. It is also skipped while charging when batteryLevelPcEnabled is
			// set and the level is at or below batteryLevelPC.
			if((state.charging || AncServiceMain.batteryLevelEnabled==false || !(state.batteryLevel <= AncServiceMain.batteryLevelPD))
			&& (state.charging==false || AncServiceMain.batteryLevelPcEnabled==false || !(state.batteryLevel <= AncServiceMain.batteryLevelPC))) {
				// On battery with batteryLevelEnabled set and batteryLevelPD at 15, a level of 15
				// skips the launch and 16 reaches here. RTC_WAKEUP fires the alarm even when the
				// device is asleep, and FLAG_CANCEL_CURRENT cancels any earlier pending intent for
				// this activity with request code 0 before making a new one.
				final AlarmManager manager = (AlarmManager)this.service.getSystemService(Context.ALARM_SERVICE);
				final Intent intent2 = new Intent(context, AncActivity.class);
				manager.set(AlarmManager.RTC_WAKEUP, 
						System.currentTimeMillis() + 2000L, 
						PendingIntent.getActivity(context, 0, intent2,
							PendingIntent.FLAG_CANCEL_CURRENT |
							PendingIntent.FLAG_IMMUTABLE));
			}
		}
		
	}

	ScreenOffReceiver(final AncServiceMain service) {
		this.service = service;
	}
	
	final AncServiceMain service;
}
