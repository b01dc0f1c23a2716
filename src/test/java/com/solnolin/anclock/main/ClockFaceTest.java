/*
 * Tests the running clock through the AncTestBase helpers: each test sends a charging battery
 * broadcast at 80 percent, launches the activity, and often draws it once to start its tick
 * thread. Then run lets real time pass, and the test reads what the BouncingClock's face holds or
 * what the settings table stored. The menu tests click rows by their label, so a renamed label
 * breaks them.
 */
package com.solnolin.anclock.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Gallery;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ClockFaceTest extends AncTestBase {

  /**
   * Formats the current time in the default locale, so the pattern must match how the face builds
   * its text.
   */
  static String now(String pattern) {
    return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
  }

  /** Checks what the clock shows against the time just before and after, across a minute's turn. */
  static void assertShowsNow(String pattern, String before, AncActivity activity) {
    // shown is read before the second now call, so if a minute turns between launch and check,
    // before holds the old minute and now holds the new one; for example, before "10:59 AM" and
    // shown "11:00 AM" pass because now gives "11:00 AM".
    String shown = shown(activity);
    assertTrue(shown, shown.equals(before) || shown.equals(now(pattern)));
  }

  @Test
  public void showsTheTimeInTwelveHoursOverASkinAndMoves() throws Exception {
    battery(80, true);
    String before = now("hh:mm a");
    AncActivity activity = launch();
    draw(activity);
    // Gives the tick thread time to post its updates to the main looper.
    run(300);
    assertShowsNow("hh:mm a", before, activity);
    assertNotNull(box(activity).clock.theme);
    // The text takes the largest size that fits the skin's face.
    assertTrue(box(activity).clock.textBounds.contains(box(activity).clock.hourLabel.bounds));
    // The offsets are floats written by advance, so any single step changes at least one of them.
    float x = box(activity).offsetX, y = box(activity).offsetY;
    run(500);
    assertTrue(x != box(activity).offsetX || y != box(activity).offsetY);
  }

  @Test
  public void theTickThreadEndsWithItsActivity() throws Exception {
    battery(80, true);
    ActivityController<AncActivity> launched = launched();
    draw(launched.get());
    run(100);
    // pulseThread is private, so reflection reads it.
    Field field = AncActivity.class.getDeclaredField("pulseThread");
    field.setAccessible(true);
    Thread ticks = (Thread) field.get(launched.get());
    assertTrue(ticks.isAlive());
    // join waits at most two seconds, so a thread that ignores destroy fails the test instead of
    // hanging it.
    launched.pause().stop().destroy();
    ticks.join(2000);
    assertFalse(ticks.isAlive());
  }

  @Test
  public void aTapOpensTheMenuAndATapBackOrIdlingClosesIt() throws Exception {
    battery(80, true);
    AncActivity activity = launch();
    View clock = (View) activity.mainLayout.clockView;
    View menu = activity.mainLayout.scrollView;
    // The first tap is expected to open the menu and pause the controller, and the second to close
    // it and resume.
    tap(clock);
    assertEquals(View.VISIBLE, menu.getVisibility());
    assertTrue(controller(activity).paused);
    tap(clock);
    assertEquals(View.INVISIBLE, menu.getVisibility());
    assertFalse(controller(activity).paused);
    // With the menu open, back should only close it and leave the activity running.
    tap(clock);
    activity.onBackPressed();
    assertEquals(View.INVISIBLE, menu.getVisibility());
    assertFalse(activity.isFinishing());

    // A low limit makes the idle close happen well inside await's ten seconds, while the menu is
    // still open after 100 ms.
    activity.offIdleTickLimit = 300;
    tap(clock);
    run(100);
    assertEquals(View.VISIBLE, menu.getVisibility());
    assertTrue(await(() -> menu.getVisibility() == View.INVISIBLE));
  }

  @Test
  public void displayTogglesAreStoredAndShown() throws Exception {
    battery(80, true);
    AncActivity activity = launch();
    draw(activity);
    run(100);
    ClockSettingsMenu menu = activity.settings;

    String before = now("HH:mm");
    // The clock starts in 12-hour format, so this click turns it off and stores 0.
    row(menu, "12-hour format", 0).performClick();
    assertEquals("0", stored("ACPK_HR12FORMAT", "cdx"));
    assertShowsNow("HH:mm", before, activity);

    row(menu, "Show date", 0).performClick();
    assertEquals("1", stored("ACPK_SHOWDATE", "cdx"));
    ClockFace clock = box(activity).clock;
    assertEquals(now("dd MMM, EEE"), new String(clock.dateChars, 0, clock.dateLength));
    assertTrue(clock.totalBounds.contains(clock.dateLabel.bounds));

    row(menu, "Show second", 0).performClick();
    assertEquals("1", stored("ACPK_SHOWSECOND", "cdx"));
    // The clock is read again because setBackground replaces the BouncingClock's clock, so an
    // earlier reference can go stale.
    clock = box(activity).clock;
    assertTrue(clock.totalBounds.contains(clock.secondsLabel.bounds));
    String seconds = new String(clock.secondsChars, 0, clock.secondsLength);
    // After 1.5 seconds at least one second has passed, so the seconds text must differ.
    run(1500);
    assertNotEquals(seconds, new String(box(activity).clock.secondsChars, 0, box(activity).clock.secondsLength));
  }

  @Test
  public void aGalleryPickShowsThatSkinAndIsStored() {
    battery(80, true);
    AncActivity activity = launch();
    activity.mainLayout.toggleMenu();
    Gallery gallery = find(activity.settings, Gallery.class);
    assertEquals(21, gallery.getAdapter().getCount());
    // Clicking position 7 is expected to select theme id 8 and store that id.
    gallery.performItemClick(null, 7, 7);
    assertEquals(8, box(activity).clock.theme.id);
    assertEquals(R.drawable.clock_bg_08, box(activity).clock.theme.imageResId);
    assertEquals("8", stored("ACPK_INIT_BG_ID", "cdx"));
  }

  @Test
  public void aPinchStoresTheNewBoxSize() {
    battery(80, true);
    AncActivity activity = launch();
    ClockView clockView = (ClockView) activity.mainLayout.clockView;
    int width = box(activity).getWidth();
    // A fixed scale factor of 0.8 makes onScale shrink the box without a real pinch.
    clockView.onScale(new ScaleGestureDetector(activity, clockView) {
      @Override
      public float getScaleFactor() {
        return 0.8f;
      }
    });
    assertTrue(box(activity).getWidth() < width);
    assertEquals(String.valueOf(box(activity).getWidth()), stored("ACPK_TOT_BOXWID", "cdx"));
    assertEquals(String.valueOf(box(activity).getHeight()), stored("ACPK_TOT_BOXHGH", "cdx"));
  }

  @Test
  public void aSecondLaunchStartsWithTheStoredSettingsAndSkin() {
    battery(80, true);
    AncActivity first = launch();
    row(first.settings, "Show date", 0).performClick();
    first.mainLayout.toggleMenu();
    find(first.settings, Gallery.class).performItemClick(null, 9, 9);
    first.exit();

    // The update notes counter is already stored by the first launch, so this activity is built
    // directly.
    AncActivity second = Robolectric.buildActivity(AncActivity.class).setup().get();
    assertTrue(second.settings.showDate);
    assertEquals(9, box(second).clock.theme.id);
  }
}
