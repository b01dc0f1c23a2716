/*
 * Checks two views that cover the clock. The first is the update notes, which show on a fresh
 * clock until closed. The second is the menu pane, which shows after an idle limit and hides after
 * its timeout. The first test depends on the stored notes counter carrying over from one activity
 * to the next.
 */
package com.solnolin.anclock.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateNotesTest extends AncTestBase {

  @Test
  public void notesCoverAFreshClockUntilClosed() throws Exception {
    battery(80, true);
    AncActivity activity = Robolectric.buildActivity(AncActivity.class).setup().get();
    UpdateNotesView notes = activity.mainLayout.updateNotes;
    // The notes are visible, hold text and are laid out, and the clock's controller stays paused
    // beneath them.
    assertEquals(View.VISIBLE, notes.getVisibility());
    assertTrue(notes.bodyView.getText().length() > 0);
    assertTrue(notes.getWidth() > 0 && notes.closeButton.getHeight() > 0);
    assertTrue(controller(activity).paused);

    // Closing stores the counter as "1" and hides the notes, and the clock then moves: its box
    // offset differs after 500 ms of running.
    notes.closeButton.performClick();
    assertEquals("1", stored("ACPK_UPD_NOTES_CNTR", "cdx"));
    assertEquals(View.INVISIBLE, notes.getVisibility());
    draw(activity);
    float x = box(activity).offsetX, y = box(activity).offsetY;
    run(500);
    assertTrue(x != box(activity).offsetX || y != box(activity).offsetY);

    activity.exit();
    // With the counter stored, the next activity starts with the notes hidden.
    AncActivity next = Robolectric.buildActivity(AncActivity.class).setup().get();
    assertEquals(View.INVISIBLE, next.mainLayout.updateNotes.getVisibility());
  }

  @Test
  public void theNoticeBarShowsWhenTheWindowRollsOverAndHidesAfterItsTimeout() throws Exception {
    battery(80, true);
    AncActivity activity = launch();
    MainLayout layout = activity.mainLayout;
    // A 300 ms idle limit makes the pane show soon; the limit is then raised to 900000 for the
    // rest of the test.
    activity.settings.idleLimit = 300;
    draw(activity);
    assertTrue(await(() -> layout.menuPane.getVisibility() == View.VISIBLE));
    activity.settings.idleLimit = 900000;
    // Once shown, the pane sits at the top and menuOffset equals its height.
    assertEquals(0, layout.menuPane.getTop());
    assertTrue(layout.menuPane.getHeight() > 0);
    assertEquals(layout.menuPane.getHeight(), layout.menuOffset);

    // After timeoutDefault ms the pane hides, menuOffset is back to 0, and the activity keeps
    // running.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.settings.timeoutDefault));
    assertEquals(View.INVISIBLE, layout.menuPane.getVisibility());
    assertEquals(0, layout.menuOffset);
    assertFalse(activity.isFinishing());
  }
}
