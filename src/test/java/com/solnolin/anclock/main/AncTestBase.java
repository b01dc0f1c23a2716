package com.solnolin.anclock.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's and the device's part: the battery broadcast, stored settings, the launch, the first
 * draw, and real time passing while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AncTestBase {

  @Before
  public void freshProcess() {
    // The app's statics outlive one test's application, as they outlive an activity.
    ClockSettingsMenu.updateNotesCounter = 0;
    ClockSettingsMenu.lastPhotoPath = null;
    PhotoPicker.INSTANCE = new PhotoPicker();
    AncServiceMain.screenOffHandled = false;
    AncServiceMain.exitThisPage = false;
    AncServiceMain.autoRunEnabled = false;
    AncServiceMain.batteryLevelEnabled = true;
    AncServiceMain.autoRunPcEnabled = true;
    AncServiceMain.batteryLevelPcEnabled = true;
    AncServiceMain.batteryLevelPD = 0.75f;
    AncServiceMain.batteryLevelPC = 0.5f;
  }

  /** Sends the sticky battery broadcast that a device keeps; level is in percent. */
  static void battery(int level, boolean charging) {
    RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0));
  }

  static SQLiteDatabase settingsDb() {
    return new SettingsDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
  }

  static void store(String key, long value) {
    try (SQLiteDatabase db = settingsDb()) {
      SettingsDatabaseHelper.putLongSetting(db, key, value);
    }
  }

  static void storeLevel(String key, double value) {
    try (SQLiteDatabase db = settingsDb()) {
      SettingsDatabaseHelper.putDoubleSetting(db, key, value);
    }
  }

  /** Reads a stored setting: column cdx, cdd or jjt. */
  static String stored(String key, String column) {
    try (SQLiteDatabase db = settingsDb(); Cursor c = db.rawQuery("select " + column + " from acsc where ccz = ?", new String[] { key })) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  /** Launches the clock with its update notes already closed. */
  static AncActivity launch() {
    return launched().get();
  }

  /** The same launch, kept in the host's hands to take the activity through its later stages. */
  static ActivityController<AncActivity> launched() {
    store("ACPK_UPD_NOTES_CNTR", 1);
    return Robolectric.buildActivity(AncActivity.class).setup();
  }

  /** Draws the window as the device does; the first draw starts the clock's tick thread. */
  static Bitmap draw(AncActivity activity) {
    return draw(activity.getWindow().getDecorView());
  }

  static Bitmap draw(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** The first view of the given type in a view tree, or null. */
  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Lets real time pass, handing the clock's messages to the main looper as they come. */
  static void run(long millis) throws InterruptedException {
    for (long end = System.nanoTime() + millis * 1000000L; System.nanoTime() < end;) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }

  /** Waits up to ten seconds of real time for a condition. */
  static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      run(20);
    }
    return condition.getAsBoolean();
  }

  static ClockController controller(AncActivity activity) {
    return ((ClockView) activity.mainLayout.clockView).controller;
  }

  static BouncingClock box(AncActivity activity) {
    return ((ClockView) activity.mainLayout.clockView).overlay;
  }

  /** What the clock face shows: the time, and AM or PM in 12-hour format. */
  static String shown(AncActivity activity) {
    ClockFace clock = box(activity).clock;
    return new String(clock.timeChars, 0, clock.timeLength)
        + (activity.settings.hour12Format ? (clock.isAm ? " AM" : " PM") : "");
  }

  /** A finger down and up on the view, then the wait after which a single tap is confirmed. */
  static void tap(View view) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
  }

  /** The index-th row of the menu that reads text, such as the second "Auto dim" label. */
  static TextView row(ViewGroup menu, String text, int index) {
    for (int i = 0; i < menu.getChildCount(); i++) {
      View child = menu.getChildAt(i);
      if (child instanceof TextView && text.equals(((TextView) child).getText().toString()) && index-- == 0) {
        return (TextView) child;
      }
    }
    throw new AssertionError("no row " + text);
  }
}
