/*
 * A started background service that registers a ScreenOffReceiver for screen-off broadcasts. It
 * also holds static flags and battery thresholds shared across the package; AncActivity writes
 * exitThisPage, batteryLevelPD and batteryLevelPC into them.
 */
package com.solnolin.anclock.main;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class AncServiceMain extends Service {
  static float batteryLevelPD = 0.75f;
  static boolean screenOffHandled = false;
  static boolean exitThisPage = false;
  static boolean autoRunEnabled = false;
  static boolean batteryLevelEnabled = true;
  static boolean autoRunPcEnabled=true;
  static boolean batteryLevelPcEnabled=true;
  static float batteryLevelPC = 0.5f;

  @Override
  public IBinder onBind(Intent arg0) {
    // Returning null means no client can bind; the service is only started.
    return null;
  }

  @Override
  public void onCreate() {
    // ACTION_SCREEN_OFF reaches only receivers registered at runtime, so it is registered here
    // rather than declared.
    IntentFilter onoff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    ScreenOffReceiver watchForScreenOff = new ScreenOffReceiver(this);
    registerReceiver(watchForScreenOff, onoff);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it is killed, and onCreate then
    // registers the receiver again.
    return START_STICKY;
  }
}
