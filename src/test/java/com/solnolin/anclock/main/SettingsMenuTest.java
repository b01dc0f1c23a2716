/*
 * Drives the clock's settings menu under Robolectric through its buttons, pickers, sliders and
 * check boxes. It checks what each one stores, shows, and changes in the activity window or in the
 * service's static fields. Most tests call battery before launch to set the charge level and
 * whether the device charges; the idle dimming test expects the "_PC" settings to apply while
 * charging and the others while not. Helpers read the window brightness and the full-screen flag,
 * fill in a time picker, and backdate the last tap through reflection so an idle check can run
 * without waiting.
 */
package com.solnolin.anclock.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnolin.android.ui.widget.BorderedLayout;
import com.solnolin.android.ui.widget.TitledTimePickerDialog;
import com.solnolin.android.ui.widget.ShapeLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsMenuTest extends AncTestBase {

  /**
   * Reads the window's screenBrightness, which the tests expect to be 1 at launch and lower once
   * auto dim acts.
   */
  static float brightness(AncActivity activity) {
    return activity.getWindow().getAttributes().screenBrightness;
  }

  /**
   * Opens the button's time picker, sets it to hour:minute and presses OK; the picker is taken as
   * the latest dialog shown, so the click must show it last.
   */
  static void pick(View button, int hour, int minute) {
    button.performClick();
    TitledTimePickerDialog dialog = (TitledTimePickerDialog) ShadowDialog.getLatestDialog();
    dialog.updateTime(hour, minute);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void closeEndAndStopOnceButtons() {
    battery(80, true);
    AncActivity activity = launch();
    activity.mainLayout.toggleMenu();
    // Close hides the menu's scroll view; End then finishes the activity and leaves exitThisPage
    // false, while Stop once below finishes it with exitThisPage true.
    activity.settings.closeButton.performClick();
    assertEquals(View.INVISIBLE, activity.mainLayout.scrollView.getVisibility());
    activity.settings.endButton.performClick();
    assertTrue(activity.isFinishing());
    assertFalse(AncServiceMain.exitThisPage);

    // A fresh launch is needed, as the first activity is already finishing.
    activity = launch();
    activity.settings.stopOnceButton.performClick();
    assertTrue(activity.isFinishing());
    assertTrue(AncServiceMain.exitThisPage);
  }

  @Test
  public void intervalButtonsPickAndStoreTheirIntervals() {
    battery(80, true);
    AncActivity activity = launch();
    ClockSettingsMenu menu = activity.settings;
    View[] buttons = { menu.autoDimIntervalButton, menu.totalDimIntervalButton, menu.autoDimIntervalPcButton,
        menu.totalDimIntervalPcButton };
    TextView[] labels = { menu.autoDimIntervalLabel, menu.totalDimIntervalLabel, menu.autoDimIntervalPcLabel,
        menu.totalDimIntervalPcLabel };
    String[] keys = { "ACPK_AUTODIM_INTV", "ACPK_TOTALDIM_INTV", "ACPK_AUTODIM_INTV_PC", "ACPK_TOTALDIM_INTV_PC" };
    // Each pick of 1:30 is stored in milliseconds, (1 × 60 + 30) × 60 × 1000 = 5400000, and its
    // label spells out the hours and minutes.
    for (int i = 0; i < 4; i++) {
      pick(buttons[i], 1, 30);
      assertEquals(keys[i], "5400000", stored(keys[i], "cdx"));
      assertEquals(keys[i], "On Idle for 1 hour and 30 minutes", labels[i].getText().toString());
    }
    // The picked interval is also kept in the menu's totalDimInterval field, not only in storage.
    assertEquals(5400000, menu.totalDimInterval);

    // The picker opens on the stored interval, a pick of 0:00 disables it, and a cancelled pick is dropped.
    menu.autoDimIntervalButton.performClick();
    TitledTimePickerDialog dialog = (TitledTimePickerDialog) ShadowDialog.getLatestDialog();
    // The holder carries the stored 5400000 ms back to the picker as hour 1 and minute 30.
    assertEquals("1:30", activity.timePickerHolder.hour + ":" + activity.timePickerHolder.minute);
    dialog.cancel();
    dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals("5400000", stored("ACPK_AUTODIM_INTV", "cdx"));
    // A pick of 0:00 is 0 ms, stored as "0", and the label shows the interval as disabled.
    pick(menu.autoDimIntervalButton, 0, 0);
    assertEquals("0", stored("ACPK_AUTODIM_INTV", "cdx"));
    assertEquals("(Disabled)", menu.autoDimIntervalLabel.getText().toString());
  }

  @Test
  public void levelButtonsStoreTheirLevels() {
    battery(80, true);
    AncActivity activity = launch();
    ClockSettingsMenu menu = activity.settings;
    View[] buttons = { menu.autoDimLevelButton, menu.batteryLevelButton, menu.autoDimLevelPcButton,
        menu.batteryLevelPcButton };
    TextView[] labels = { menu.autoDimLevelLabel, menu.batteryLevelLabel, menu.autoDimLevelPcLabel,
        menu.batteryLevelPcLabel };
    String[] keys = { "ACPK_AUTODIM_LVL", "ACPK_BATLVL_LVL", "ACPK_AUTODIM_LVL_PC", "ACPK_BATLVL_LVL_PC" };
    String[] shown = { "Auto Dim Brightness (40%)", "On battery level at or below 41%", "Auto Dim Brightness (42%)",
        "On battery level at or below 43%" };
    // Each slider set to 40 + i is stored as a fraction; progress 41 on the battery level button
    // gives 0.41 and the label "at or below 41%".
    for (int i = 0; i < 4; i++) {
      buttons[i].performClick();
      Dialog dialog = ShadowDialog.getLatestDialog();
      // The seek bar is found in the dialog's decor view; setting its progress stores the level
      // with no OK press.
      find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(40 + i);
      assertEquals(keys[i], (40 + i) / 100.0, Double.parseDouble(stored(keys[i], "cdd")), 0.0001);
      assertEquals(shown[i], labels[i].getText().toString());
    }
    // The two battery levels reach the service's statics: index 1 sets batteryLevelPD to 0.41 and
    // index 3 sets batteryLevelPC to 0.43.
    assertEquals(0.41f, AncServiceMain.batteryLevelPD, 0.0001f);
    assertEquals(0.43f, AncServiceMain.batteryLevelPC, 0.0001f);
  }

  @Test
  public void idleDimsToTheLevelOfThePowerStateAndATouchRestores() throws Exception {
    // Intervals are in milliseconds: the plain pair dims after 300 ms to 0.3, and the _PC pair
    // dims after 100 ms to 0.6.
    store("ACPK_AUTODIM_INTV", 300);
    storeLevel("ACPK_AUTODIM_LVL", 0.3);
    store("ACPK_AUTODIM_INTV_PC", 100);
    storeLevel("ACPK_AUTODIM_LVL_PC", 0.6);
    battery(80, false);
    AncActivity activity = launch();
    // Brightness starts at 1 and drops to the plain level of 0.3 once idle; a touch-down then
    // restores 1 at once.
    assertEquals(1f, brightness(activity), 0f);
    assertTrue(await(() -> brightness(activity) != 1f));
    assertEquals(0.3f, brightness(activity), 0.0001f);
    long now = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    assertEquals(1f, brightness(activity), 0f);

    // With battery's second argument true, the new activity dims to the _PC level of 0.6 instead.
    battery(80, true);
    AncActivity charging = launch();
    assertTrue(await(() -> brightness(charging) != 1f));
    assertEquals(0.6f, brightness(charging), 0.0001f);
  }

  @Test
  public void autoExitFinishesAfterItsInterval() throws Exception {
    store("ACPK_TOTALDIM_INTV", 300);
    battery(80, false);
    AncActivity activity = launch();
    // With a total dim interval of 300 ms, the activity is still up after 100 ms of running, then
    // finishes on its own and sets exitThisPage as Stop once does.
    run(100);
    assertFalse(activity.isFinishing());
    assertTrue(await(activity::isFinishing));
    assertTrue(AncServiceMain.exitThisPage);
  }

  /**
   * Sets the private lastTappedTick to 61 seconds before now, so checkIdleTimeout sees just over a
   * minute without a tap.
   */
  static void idleForAMinute(AncActivity activity) throws Exception {
    Field lastTapped = AncActivity.class.getDeclaredField("lastTappedTick");
    lastTapped.setAccessible(true);
    lastTapped.setLong(activity, Calendar.getInstance().getTimeInMillis() - 61000);
  }

  @Test
  public void idleCheckExitsAtOrBelowTheBatteryThreshold() throws Exception {
    // At 76% on battery the idle check keeps the activity, and at 75% it finishes it, so the
    // threshold is inclusive; while charging it finishes even at 50%.
    battery(76, false);
    AncActivity above = launch();
    idleForAMinute(above);
    above.checkIdleTimeout();
    assertFalse(above.isFinishing());

    battery(75, false);
    AncActivity at = launch();
    idleForAMinute(at);
    at.checkIdleTimeout();
    assertTrue(at.isFinishing());

    battery(50, true);
    AncActivity charging = launch();
    idleForAMinute(charging);
    charging.checkIdleTimeout();
    assertTrue(charging.isFinishing());
  }

  @Test
  public void powerCheckBoxesStoreTheirFlagsAndTellTheService() {
    battery(80, true);
    AncActivity activity = launch();
    ClockSettingsMenu menu = activity.settings;
    // Each row gives a check box label, which of the rows with that label to use (0 for the
    // first), the key written, and the value expected after one click.
    String[][] rows = { { "Auto run on screen off", "0", "ACPK_AUTORUN_EAB", "1" },
        { "Auto dim", "0", "ACPK_AUTODIM_EAB", "0" }, { "Auto exit", "0", "ACPK_TOTALDIM_EAB", "0" },
        { "Auto exit", "1", "ACPK_BATLVL_EAB", "0" }, { "Auto run on screen off", "1", "ACPK_AUTORUN_EAB_PC", "0" },
        { "Auto dim", "1", "ACPK_AUTODIM_EAB_PC", "0" }, { "Auto exit", "2", "ACPK_TOTALDIM_EAB_PC", "1" },
        { "Auto exit", "3", "ACPK_BATLVL_EAB_PC", "0" } };
    for (String[] row : rows) {
      row(menu, row[0], Integer.parseInt(row[1])).performClick();
      assertEquals(row[2], row[3], stored(row[2], "cdx"));
    }
    // After the clicks, the service's statics match the stored flags, and turning auto dim off
    // disables its interval button.
    assertTrue(AncServiceMain.autoRunEnabled);
    assertFalse(AncServiceMain.batteryLevelEnabled);
    assertFalse(AncServiceMain.autoRunPcEnabled);
    assertFalse(AncServiceMain.batteryLevelPcEnabled);
    assertFalse(menu.autoDimIntervalButton.isEnabled());
  }

  static boolean fullScreen(AncActivity activity) {
    // Tests the FLAG_FULLSCREEN bit of the window attributes; the clock launches full screen.
    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
  }

  @Test
  public void showStatusBarFlipsFullScreenInItsMinuteCycle() {
    battery(80, true);
    AncActivity activity = launch();
    assertTrue(fullScreen(activity));
    // Showing the status bar stores "1" and clears full screen at once.
    row(activity.settings, "Show status bar", 0).performClick();
    assertEquals("1", stored("ACPK_SHOWSTATUSBAR", "cdx"));
    assertFalse(fullScreen(activity));
    // Idles the main looper one second at a time, for at most 111 seconds, until full screen
    // returns; stopping there lets the next step count from that moment.
    for (int s = 0; s < 111 && !fullScreen(activity); s++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    assertTrue(fullScreen(activity));
    // One more idleDelay, in whole seconds, brings the status bar back.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(activity.settings.idleDelay / 1000));
    assertFalse(fullScreen(activity));
  }

  @Test
  public void theMenusBaseLayoutsTakeTheSizeTheyAreGiven() {
    // An EXACTLY spec of 300 px on both axes, which each layout must report as its width.
    int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
    for (View layout : new View[] { new BorderedLayout(RuntimeEnvironment.getApplication()),
        new ShapeLayout(RuntimeEnvironment.getApplication()) }) {
      layout.measure(spec, spec);
      assertEquals(300, layout.getMeasuredWidth());
    }
  }
}
