package com.solnolin.anclock.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Static fields are shared with AncActivity, which writes the battery levels and exitThisPage.
 */
public class AncServiceMain extends Service {
  static float batteryLevelPD = (float) 0.75;
  static boolean screenOffHandled = false;
  static boolean exitThisPage = false;
  static boolean dimOnExit = false;
  static boolean dimOnScreenOff = true;
  static boolean autoDimEnabled=true;
  static boolean autoExitEnabled=true;
  static float batteryLevelPC = (float) 0.5;

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  @Override
  public void onCreate() {
    // Screen-off broadcasts reach only receivers registered at runtime, so the receiver is
    // registered here.
    IntentFilter onoff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    ScreenOffReceiver watchForScreenOff = new ScreenOffReceiver(this);
    Context context = this;
    context.registerReceiver(watchForScreenOff, onoff);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Asks the system to restart the service if it is killed.
    return START_STICKY;
  }
}
