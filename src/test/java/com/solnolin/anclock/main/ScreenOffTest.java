/*
 * Tests the receivers through the shadow framework. A created AncServiceMain is expected to
 * register ScreenOffReceiver. Settings are stored, a battery broadcast is sent, ACTION_SCREEN_OFF
 * is broadcast, and the main looper is idled before the test reads the next alarm. Settings
 * missing from the table keep the defaults set by freshProcess: the charging launch and its level
 * check are on, with a 0.5 threshold.
 */
package com.solnolin.anclock.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class ScreenOffTest extends AncTestBase {

  static ShadowAlarmManager alarms() {
    return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
  }

  /** Turns the screen off and returns the alarm then set, if any. */
  static ShadowAlarmManager.ScheduledAlarm screenOff() {
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    return alarms().peekNextScheduledAlarm();
  }

  @Test
  public void screenOffWhileChargingSchedulesTheClock() {
    store("ACPK_AUTORUN_EAB_PC", 1);
    battery(80, true);
    Robolectric.buildService(AncServiceMain.class).create();
    long now = System.currentTimeMillis();
    ShadowAlarmManager.ScheduledAlarm alarm = screenOff();
    assertNotNull(alarm);
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    // The receiver sets the alarm for two seconds after the broadcast, and 500 ms allows for the
    // time the test takes.
    assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 2000) < 500);
    Intent opens = shadowOf(alarm.operation).getSavedIntent();
    assertEquals(AncActivity.class.getName(), opens.getComponent().getClassName());
  }

  @Test
  public void nothingIsScheduledWhenAutoRunIsOffOrTheBatteryIsLow() {
    // The receiver reads the table when the broadcast arrives, so storing after the service is
    // created still counts.
    Robolectric.buildService(AncServiceMain.class).create();
    store("ACPK_AUTORUN_EAB", 0);
    battery(90, false);
    // On battery with ACPK_AUTORUN_EAB at 0, autoRunEnabled is false and no alarm is set.
    assertNull(screenOff());

    // Clearing the flag makes the receiver read the table again; otherwise it would keep the
    // values from the first read.
    AncServiceMain.screenOffHandled = false;
    store("ACPK_AUTORUN_EAB", 1);
    store("ACPK_BATLVL_EAB_PC", 1);
    storeLevel("ACPK_BATLVL_LVL", 0.6);
    storeLevel("ACPK_BATLVL_LVL_PC", 0.3);
    battery(60, false);
    // Level 60 is at the 0.6 threshold, and batteryLevelEnabled is still true from freshProcess,
    // so the launch is skipped.
    assertNull(screenOff());
    battery(30, true);
    // While charging, 30 is at the 0.3 threshold and the level check is on, so the launch is
    // skipped.
    assertNull(screenOff());
    battery(61, false);
    // Level 61 is above 0.6, so the alarm is set.
    assertNotNull(screenOff());
  }

  @Test
  public void stopOnceSkipsOnlyTheNextScreenOff() {
    battery(80, true);
    // Stop once is expected to set the flag that the receiver clears on the next broadcast,
    // swallowing it.
    launch().settings.stopOnceButton.performClick();
    Robolectric.buildService(AncServiceMain.class).create();
    assertNull(screenOff());
    // The next broadcast passes: charging at 80 is above the default 0.5 threshold.
    assertNotNull(screenOff());
  }

  @Test
  public void bootStartsTheService() {
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(new ComponentName(app, AncServiceMain.class), started.getComponent());
  }

  @Test
  public void theStartReceiverOpensTheClockInANewTask() {
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent(app, AncReceiverStartActivity.class));
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(new ComponentName(app, AncActivity.class), started.getComponent());
    // The flags are compared exactly, so no other flag may be added.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
  }
}
