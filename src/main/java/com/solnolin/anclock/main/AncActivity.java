package com.solnolin.anclock.main;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.solnolin.android.ui.widget.BatteryState;
import com.solnolin.android.ui.widget.DialogActivity;
import com.solnolin.android.ui.widget.LayoutListener;

import java.util.Calendar;

/**
 * The {@code AncActivity} class is the main activity for the clock
 * application. It orchestrates the lifecycle of the application's UI, handles
 * user interactions, manages screen wake locks, auto-dimming, and screen-off
 * timeouts. It also handles communication with the {@link AncServiceMain} and
 * manages update notes notifications.
 */
public class AncActivity extends DialogActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, LayoutListener {
  // Constants and static limits
  private static final long SCREEN_WINDOW_DEFAULT_MS = 60000L;
  /**
   * Default for offIdleTickLimit: 120000 ms is two minutes without interaction before the settings
   * menu hides.
   */
  private static final int IDLE_OFF_TIMEOUT_DEFAULT_MS = 120000;

  /**
   * Message codes handled in onMessage.
   */
  static final int MSG_INIT_AFTER_DRAW = 101;
  static final int MSG_TIMER_PULSE = 102;
  static final int MSG_ANIMATE_PULSE = 103;
  static final int MSG_AUTO_HIDE_MENU = 104;
  static final int MSG_TIMER_CHIME = 105;
  static final int MSG_TIMER_CHIME_OFF = 106;
  static final int MSG_TOGGLE_MAIN_LAYOUT = 107;
  static final int MSG_STATUS_BAR_AUTO_HIDE = 108;
  static final int MSG_AUTO_DIM_ON = 109;
  static final int MSG_TOTAL_DIM_ON = 110;
  static final int MSG_AUTO_DIM_ON_PC = 111;
  static final int MSG_TOTAL_DIM_ON_PC = 112;
  static final int MSG_PHOTO_GET_RETURN = 113;

  public static final String messageNames[] = { "", // 0
      "HMSG_WHAT_ON_1_DRAW_MAINVIEW", // 1
      "HMSG_WHAT_TIMER_PULSE", // 2
      "HMSG_WHAT_ANIMATE_PULSE", // 3
      "HMSG_WHAT_TIMER_AUTO_HIDE_MENU", // 4
      "HMSG_WHAT_TIMER_CHIME", // 5
      "HMSG_WHAT_TIMER_CHIME_OFF", // 6
      "HMSG_WHAT_AT_STATUS_BAR_VCHANGE", // 7
      "HMSG_WHAT_STATUS_BAR_AUTO_HIDE", // 8
      "HMSG_WHAT_PD_AUTO_DIM", // 9
      "HMSG_WHAT_PD_AUTO_EXIT", // 10
      "HMSG_WHAT_PC_AUTO_DIM", // 11
      "HMSG_WHAT_PC_AUTO_EXIT", // 12
      "HMSG_WHAT_PHOTO_GET_RETURN", // 13
  };

  // UI components
  /** The main activity layout for this clock application. */
  MainLayout mainLayout;
  /** Reference to the active settings menu within the layout. */
  ClockSettingsMenu settings;
  /** The background tick thread started after the first draw. */
  private TickThread pulseThread;

  // State and configuration flags
  /** Tracks whether the activity's display is currently full-screen. */
  private boolean isFullScreen;
  /** Set once the first draw of the main layout has been handled. */
  private boolean isChimeActive = false;
  long idleTickCount = 0;

  // Timers and counters
  /** Timestamp of the last user activity on the screen. */
  private long lastTappedTick;
  /** The starting system time point for the current screen window. */
  private long windowStartMs;
  /** The idle time at which the battery level was last checked. */
  private long idleWindowTotalMs;
  /** The current system time in milliseconds. */
  private long nowMs;
  /** The end of the current screen window. */
  private long windowEndMs;
  /** Time remaining until the current screen window ends. */
  private long remainingWindowMs;
  private long tappedIdleTick;

  // Auto-dim state
  /** True while handling the on-battery variant of an auto-dim or auto-exit message. */
  private boolean autoDimRequested;
  /** When set, the next user interaction restarts the on-battery auto-exit timer. */
  private boolean autoTotalDimRequested = false;
  /** True if the brightness is currently dimmed due to an idle timeout. */
  private boolean isScreenDimmed = false;
  /** The minimum idle time (in milliseconds) between battery level checks. */
  private long idleThresholdMs = SCREEN_WINDOW_DEFAULT_MS;
  /** Idle time (in milliseconds) after which the settings menu is hidden. */
  int offIdleTickLimit = IDLE_OFF_TIMEOUT_DEFAULT_MS;

  // Managers and utilities
  /** System power management object used to keep the screen on. */
  PowerManager.WakeLock wakeLock;
  /** The component name of the started service. */
  private ComponentName serviceResult;
  /**
   * Refreshed with update(this) right before each charge or level check, so its fields are current
   * only just after that call.
   */
  private BatteryState batteryLevel = new BatteryState();
  /** Reference to the current window being managed. */
  private Window window;

  /**
   * Set in onCreate. UpdateNotesView reads text metrics from it while measuring, so it must be set
   * before the first layout pass.
   */
  public static DialogActivity activity;

  @Override
  public void onBackPressed() {
    // Back first closes an open settings menu; only when the menu is hidden does it take the
    // default action.
    if (mainLayout.scrollView.getVisibility() == View.VISIBLE) {
      mainLayout.toggleMenu();
    } else {// default
      super.onBackPressed();
    }
  }

  /**
   * The three if groups are independent, but each button matches at most one branch. Interval
   * buttons open dialog 1 with the stored milliseconds split into hours and minutes; level buttons
   * open dialog 2 with the stored fraction scaled to 0..100.
   */
  public void onClick(View view) {
    if (view == settings.closeButton) {
      mainLayout.toggleMenu();
    }

    if (view == settings.endButton) {
      exit();
    }
    if (view == settings.stopOnceButton) {
      // Unlike endButton, this one also sets AncServiceMain.exitThisPage before exiting.
      AncServiceMain.exitThisPage = true;
      exit();
    }

    if (view == settings.autoDimIntervalButton) {
      int autoDimInterval = settings.autoDimInterval;
      timePickerHolder.view = settings.autoDimIntervalLabel;
      timePickerHolder.listener = settings;
      // Seconds are dropped: 5430000 ms gives 1 hour and 30 minutes.
      timePickerHolder.hour = autoDimInterval / 1000 / 60 / 60;
      timePickerHolder.minute = (autoDimInterval / 1000 / 60 % 60);
      timePickerHolder.is24Hour = true;
      timePickerHolder.title = "Auto-dim time interval";
      showDialog(1);
    } else if (view == settings.autoDimLevelButton) {
      seekBarHolder.title = "Auto dim brightness";
      seekBarHolder.view = view;
      seekBarHolder.listener = this;
      seekBarHolder.max = 100;
      // The cast truncates, so a stored 0.357 becomes 35.
      seekBarHolder.progress = (int) (settings.autoDimLevel * 100);
      showDialog(2);
    } else if (view == settings.totalDimIntervalButton) {
      int totalDimInterval = settings.totalDimInterval;
      timePickerHolder.view = settings.totalDimIntervalLabel;
      timePickerHolder.listener = settings;
      timePickerHolder.hour = totalDimInterval / 1000 / 60 / 60;
      timePickerHolder.minute = (totalDimInterval / 1000 / 60 % 60);
      timePickerHolder.is24Hour = true;
      timePickerHolder.title = "Off screen time interval";
      showDialog(1);
    } else if (view == settings.batteryLevelButton) {
      seekBarHolder.title = "Auto exit battery level";
      seekBarHolder.view = view;
      seekBarHolder.listener = this;
      seekBarHolder.max = 100;
      seekBarHolder.progress = (int) (settings.batteryThreshold * 100);
      showDialog(2);
    }

    if (view == settings.autoDimIntervalPcButton) {
      int autoDimIntervalPc = settings.autoDimIntervalPc;
      timePickerHolder.view = settings.autoDimIntervalPcLabel;
      timePickerHolder.listener = settings;
      timePickerHolder.hour = autoDimIntervalPc / 1000 / 60 / 60;
      timePickerHolder.minute = (autoDimIntervalPc / 1000 / 60 % 60);
      timePickerHolder.is24Hour = true;
      timePickerHolder.title = "Auto-dim time interval";

      showDialog(1);
    } else if (view == settings.autoDimLevelPcButton) {
      seekBarHolder.title = "Auto dim brightness";
      seekBarHolder.view = view;
      seekBarHolder.listener = this;
      seekBarHolder.max = 100;
      seekBarHolder.progress = (int) (settings.autoDimLevelPc * 100);
      showDialog(2);
    } else if (view == settings.totalDimIntervalPcButton) {
      int totalDimIntervalPc = settings.totalDimIntervalPc;
      timePickerHolder.view = settings.totalDimIntervalPcLabel;
      timePickerHolder.listener = settings;
      timePickerHolder.hour = totalDimIntervalPc / 1000 / 60 / 60;
      timePickerHolder.minute = (totalDimIntervalPc / 1000 / 60 % 60);
      timePickerHolder.is24Hour = true;
      timePickerHolder.title = "Off screen time interval";
      showDialog(1);
    } else if (view == settings.batteryLevelPcButton) {
      seekBarHolder.title = "Auto exit battery level";
      seekBarHolder.view = view;
      seekBarHolder.listener = this;
      seekBarHolder.max = 100;
      seekBarHolder.progress = (int) (settings.batteryLevelPcThreshold * 100);
      showDialog(2);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    computeTextSize(80);
    activity = this;

    // Pins the orientation the activity started in; anything not portrait, including undefined, is
    // locked to landscape.
    int orientation = this.getResources().getConfiguration().orientation;
    setRequestedOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    // The database is opened only when none is open yet, so later creates reuse the existing
    // handle.
    if (database == null) {
      SettingsDatabaseHelper dbSettingHelper = new SettingsDatabaseHelper(getApplicationContext());
      database = dbSettingHelper.getWritableDatabase();
    }

    GlBuffers.initBuffers();

    // settings is taken from the layout after construction, because the layout creates the menu.
    mainLayout = new MainLayout(this, handler, database);
    settings = mainLayout.settings;
    mainLayout.setListener(this);
    setContentView(mainLayout);

    Intent intent = new Intent(this, AncServiceMain.class);
    // The service returns START_STICKY, so the system restarts it if it is killed.
    serviceResult = startService(intent);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    // A dialog from the superclass wins. Only id 11 falls back to a plain Dialog; any other
    // unknown id yields null.
    Dialog superDialog = super.onCreateDialog(id);

    if (superDialog == null) {
      switch (id) {
      case 11:
        dialog = new Dialog(getApplicationContext());
        break;
      default:
        break;
      }
    } else {
      return superDialog;
    }
    return dialog;
  }

  /**
   * Marks now as the last interaction, then arms all four dim and exit timers at once. Each
   * handler checks its own enable flag and charge state when it fires, so the ones that don't
   * apply drop out.
   */
  @Override
  public void onLayoutComplete() {
    mainLayout.refreshLayout();
    markUserActivity();
    handler.sendWhatDelayed(MSG_AUTO_DIM_ON, settings.autoDimInterval);
    handler.sendWhatDelayed(MSG_TOTAL_DIM_ON, settings.totalDimInterval);

    handler.sendWhatDelayed(MSG_AUTO_DIM_ON_PC, settings.autoDimIntervalPc);
    handler.sendWhatDelayed(MSG_TOTAL_DIM_ON_PC, settings.totalDimIntervalPc);
  }

  @Override
  public void onMessage(Message msg) {
    super.onMessage(msg);
    switch (msg.what) {
    case MSG_INIT_AFTER_DRAW:
    {
      mainLayout.onLayoutReady();

      isChimeActive = true;

      // Aligns the window to whole multiples of idleLimit since the epoch. With idleLimit 3600000
      // at 10:25:00 UTC, the window runs 10:00 to 11:00 and the first tick comes in 35 minutes.
      // idleLimit must not be 0, or the modulo throws ArithmeticException.
      nowMs = Calendar.getInstance().getTimeInMillis();
      windowStartMs = nowMs - nowMs % settings.idleLimit;
      windowEndMs = windowStartMs + settings.idleLimit;
      remainingWindowMs = windowEndMs - nowMs;

      handler.sendWhatDelayed(MSG_TIMER_CHIME, remainingWindowMs);

      // Started only after the first draw; interruptPulseThread relies on this field being set.
      pulseThread = new TickThread(handler, settings);
      pulseThread.start();
      break;
    }
    case MSG_TIMER_PULSE:
    {
      if (database != null && database.isOpen()) {
        checkIdleTimeout();
      }
      break;
    }
    case MSG_ANIMATE_PULSE:
    {
      if (database != null && database.isOpen()) {
        // Resumes the clock only after the first draw has been handled.
        if (isChimeActive) {
          mainLayout.moveClock();
        }
       
      }
      break;
    }
    case MSG_AUTO_HIDE_MENU:
    {
      // Rather than hiding at once, this re-arms for the rest of the limit, measured from the last
      // interaction. With a limit of 120000 and 45000 ms idle, it rechecks in 75000 ms, so touches
      // while the menu is open keep pushing the hide back.
      tappedIdleTick = Calendar.getInstance().getTimeInMillis() - lastTappedTick;
      if (tappedIdleTick < offIdleTickLimit) {
        handler.sendWhatDelayed(MSG_AUTO_HIDE_MENU, offIdleTickLimit - tappedIdleTick);
      } else {
        mainLayout.hideMenu();
      }
      break;
    }

    case MSG_TIMER_CHIME:
    {
      nowMs = Calendar.getInstance().getTimeInMillis();
      windowEndMs = windowStartMs + settings.idleLimit;
      remainingWindowMs = windowEndMs - nowMs;

      // On rollover the notes are shown and the window is realigned. The delay posted below came
      // from the old window, so it is zero or negative and the next tick runs at once, then
      // re-arms for the new window.
      if (nowMs >= windowEndMs) {

        mainLayout.showUpdateNotes();

        windowStartMs = nowMs - nowMs % settings.idleLimit;
      }

      handler.sendWhatDelayed(MSG_TIMER_CHIME, remainingWindowMs);
      break;
    }
    case MSG_TIMER_CHIME_OFF:
    {
      mainLayout.hideUpdateNotes();
      break;
    }
    case MSG_TOGGLE_MAIN_LAYOUT:
    {
      mainLayout.toggleScrollOffset();
      break;
    }
    case MSG_STATUS_BAR_AUTO_HIDE:
    {
      if (settings.showStatusBar) {
        // isFullScreen is true when FLAG_FULLSCREEN is clear, and setFullScreen(false) adds the
        // flag, so each run flips the window's full-screen state. After adding the flag it waits
        // idleDelay; after clearing it, it waits startDelay. The loop stops once showStatusBar
        // is off.
        isFullScreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;

        mainLayout.setFullScreen(!isFullScreen);

        handler.sendWhatDelayed(MSG_STATUS_BAR_AUTO_HIDE, isFullScreen ? settings.idleDelay : settings.startDelay);
      }
      break;
    }
    case MSG_AUTO_DIM_ON:
    case MSG_AUTO_DIM_ON_PC:
    {
      // One handler serves both variants. The battery message acts only while not charging, and
      // the PC message only while charging. A message whose enable flag or charge state doesn't
      // match is dropped and not re-armed.
      autoDimRequested = (msg.what == MSG_AUTO_DIM_ON) ? true : false;
      if ((autoDimRequested && settings.autoDimEnabled)
          || (!autoDimRequested && settings.autoDimPc)) {
        batteryLevel.update(this);

        if ((autoDimRequested && !batteryLevel.charging)
            || (!autoDimRequested && batteryLevel.charging)) {
          tappedIdleTick = Calendar.getInstance().getTimeInMillis() - lastTappedTick;
          // Not idle long enough, so it retries after the rest of the interval. For example, an
          // interval of 300000 with 120000 ms idle retries in 180000 ms.
          if ((autoDimRequested && tappedIdleTick < settings.autoDimInterval)
              || !autoDimRequested && tappedIdleTick < settings.autoDimIntervalPc) {
            handler.sendWhatDelayed(msg.what, (autoDimRequested ? settings.autoDimInterval
                : settings.autoDimIntervalPc)
                - tappedIdleTick);
          } else {
            window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // screenBrightness takes 0..1, and the stored level is the seek bar progress divided
            // by 100. Nothing is re-armed here; onUserInteraction restores brightness and restarts
            // both dim timers.
            lp.screenBrightness = (autoDimRequested ? settings.autoDimLevel : settings.autoDimLevelPc);

            window.setAttributes(lp);
            isScreenDimmed = true;
          }
        }
      }
      break;
    }
    case MSG_TOTAL_DIM_ON:
    case MSG_TOTAL_DIM_ON_PC:
    {
      // Same matching as the dim handler, but reaching the interval sets exitThisPage and exits
      // the activity.
      autoDimRequested = (msg.what == MSG_TOTAL_DIM_ON) ? true : false;
      if ((autoDimRequested && settings.totalDimEnabled)
          || (!autoDimRequested && settings.totalDimPc)) {
        batteryLevel.update(this);
        if ((autoDimRequested && !batteryLevel.charging)
            || (!autoDimRequested && batteryLevel.charging)) {
          tappedIdleTick = Calendar.getInstance().getTimeInMillis() - lastTappedTick;
          if ((autoDimRequested && tappedIdleTick < settings.totalDimInterval)
              || (!autoDimRequested && tappedIdleTick < settings.totalDimIntervalPc)) {
            handler.sendWhatDelayed(msg.what, (autoDimRequested ? settings.totalDimInterval
                : settings.totalDimIntervalPc)
                - tappedIdleTick);
          } else {
            AncServiceMain.exitThisPage = true;
            exit();
          }
        }
      }
      break;
    }
    case MSG_PHOTO_GET_RETURN: {
      // msg.obj must be a LoadResult; any other object fails the cast.
      LoadResult result = (LoadResult) msg.obj;
      PhotoPicker.INSTANCE.onFileFound(result);
      break;
    }
    default:
      break;
    }
  }

  @Override
  public void exit() {
    // The photo scan is stopped before the superclass exits.
    PhotoPicker.INSTANCE.stopScan();
    super.exit();
  }

  @Override
  public void onPause() {
    super.onPause();
    mainLayout.clockView.onStop();

    // onResume acquires a new lock every time, so each pause must release the one held.
    if (wakeLock != null && wakeLock.isHeld())
      wakeLock.release();
  }

  /**
   * Records the time of the last user activity and resets the idle window.
   */
  void markUserActivity() {
    lastTappedTick = Calendar.getInstance().getTimeInMillis();
    // Clearing this restarts the battery-check spacing in checkIdleTimeout from this interaction.
    idleWindowTotalMs = 0;
  }

  public void scheduleMinuteTick() {
    long now = Calendar.getInstance().getTimeInMillis();
    // Targets the next minute boundary plus startDelay. At 12:34:02.000 with an offset of 5000
    // the delay is 3000 ms. At 12:34:20 the target is already past, so the delay is negative and
    // the message runs at once.
    long nextTick = now - now % 60000L + settings.startDelay;
    handler.sendWhatDelayed(MSG_STATUS_BAR_AUTO_HIDE, nextTick - now);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Called for every progress step while dragging, so each step writes the setting in its own
    // transaction. The dialog's source view picks which setting changes.
    if (seekBarHolder.view == settings.autoDimLevelButton) {
      settings.autoDimLevel = progress / 100.0f;
      database.beginTransaction();
      try {
        SettingsDatabaseHelper.putDoubleSetting(database, "ACPK_AUTODIM_LVL", settings.autoDimLevel);
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }

      settings.autoDimLevelLabel.setText(settings.formatAutoDimLabel());
    } else if (seekBarHolder.view == settings.batteryLevelButton) {
      settings.batteryThreshold = progress / 100.0f;
      // Mirrored into the service's static field as well as the database.
      AncServiceMain.batteryLevelPD = settings.batteryThreshold;
      database.beginTransaction();
      try {
        SettingsDatabaseHelper.putDoubleSetting(database, "ACPK_BATLVL_LVL", settings.batteryThreshold);
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
      settings.batteryLevelLabel.setText(settings.formatBatteryLabel(settings.batteryThreshold));
    } else if (seekBarHolder.view == settings.autoDimLevelPcButton) {
      settings.autoDimLevelPc = progress / 100.0f;
      database.beginTransaction();
      try {
        SettingsDatabaseHelper.putDoubleSetting(database, "ACPK_AUTODIM_LVL_PC", settings.autoDimLevelPc);
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
      settings.autoDimLevelPcLabel.setText(settings.formatAutoDimPcLabel());
    } else if (seekBarHolder.view == settings.batteryLevelPcButton) {
      settings.batteryLevelPcThreshold = progress / 100.0f;
      AncServiceMain.batteryLevelPC = settings.batteryLevelPcThreshold;
      database.beginTransaction();
      try {
        SettingsDatabaseHelper.putDoubleSetting(database, "ACPK_BATLVL_LVL_PC", settings.batteryLevelPcThreshold);
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
      settings.batteryLevelPcLabel.setText(settings.formatBatteryLabel(settings.batteryLevelPcThreshold));
    }

  }

  @Override
  public void onResume() {
    super.onResume();

    mainLayout.clockView.onLayoutDone();
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // A fresh wake lock is taken on each resume and released again in onPause.
    wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
        "ExamplesoftFullWakeLock");
    wakeLock.acquire();

    window = getWindow();
    WindowManager.LayoutParams lp;

    // Keeps the screen on, shows over the lock screen and turns the screen on. Brightness is then
    // forced to full, which also undoes any auto-dim.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    lp = getWindow().getAttributes();
    lp.screenBrightness = 1f;

    window.setAttributes(lp);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStop() {
    // Pending idle-timeout and menu messages are dropped; the dim, exit and tick timers stay
    // queued.
    handler.removeMessages(MSG_TIMER_PULSE);
    handler.removeMessages(MSG_ANIMATE_PULSE);
    super.onStop();
    PhotoPicker.INSTANCE.stopScan();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  /**
   * Restores full brightness after an automatic dim and restarts the idle
   * timers.
   */
  @Override
  public void onUserInteraction() {
    // Runs on every touch or key. Brightness and timers are restored only after an auto-dim or
    // when autoTotalDimRequested is set. Both dim variants re-arm, since either may have dimmed.
    // The last-interaction time is always updated.
    if (isScreenDimmed || autoTotalDimRequested) {
      Window currentWindow = getWindow();
      WindowManager.LayoutParams lp;
      lp = currentWindow.getAttributes();
      lp.screenBrightness = 1f;

      currentWindow.setAttributes(lp);
      if (isScreenDimmed) {
        isScreenDimmed = false;
        handler.sendWhatDelayed(MSG_AUTO_DIM_ON, settings.autoDimInterval);
        handler.sendWhatDelayed(MSG_AUTO_DIM_ON_PC, settings.autoDimIntervalPc);
      }
      if (autoTotalDimRequested) {
        autoTotalDimRequested = false;
        handler.sendWhatDelayed(MSG_TOTAL_DIM_ON, settings.totalDimInterval);
      }
    }
    markUserActivity();
  }

  /**
   * Interrupts the pulse thread.
   */
  void interruptPulseThread() {
    // Precondition: the first draw has been handled; before that, pulseThread is null.
    pulseThread.interrupt();
  }

  public void checkIdleTimeout() {
    nowMs = Calendar.getInstance().getTimeInMillis();

    tappedIdleTick = nowMs - lastTappedTick;
    
    // The battery is checked at most once per idleThresholdMs of idle time. With a threshold of
    // 60000, a check at 70000 ms idle stores 70000, so the next one comes after 130000 ms idle.
    if (tappedIdleTick - idleWindowTotalMs > idleThresholdMs) {
      
      if(settings.batteryLevelEnabled||settings.batteryLevelPc)
      {
      
      batteryLevel.update(this);

      // Exits on battery at or below batteryLevelPD, or while charging at or below batteryLevelPC,
      // each only when its flag is on. Exiting returns early and skips prepareClock.
      if (!batteryLevel.charging && settings.batteryLevelEnabled
          && batteryLevel.batteryLevel <= settings.batteryThreshold
          || (batteryLevel.charging && settings.batteryLevelPc && batteryLevel.batteryLevel <= settings.batteryLevelPcThreshold)
          ) {
        exit();
        return;
      }
      }
      idleWindowTotalMs = tappedIdleTick;
    }

    mainLayout.prepareClock();
  }

}
