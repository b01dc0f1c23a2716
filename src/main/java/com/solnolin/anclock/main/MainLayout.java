package com.solnolin.anclock.main;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solnolin.android.ui.widget.ActivityHandler;
import com.solnolin.android.ui.widget.AdBannerView;
import com.solnolin.android.ui.widget.AdBannerRequest;
import com.solnolin.android.ui.widget.AutoSizeTextView;
import com.solnolin.android.ui.widget.BorderedLayout;
import com.solnolin.android.ui.widget.IconView;
import com.solnolin.android.ui.widget.ViewLayout;

/**
 * The {@code MainLayout} class is a root-level layout that handles
 * the positioning and visibility of the application's core interface elements:
 * the clock view, the settings menu, and notification overlays. It manages the
 * toggling of the fullscreen state and the display of the settings menu.
 */
class MainLayout extends BorderedLayout implements View.OnClickListener {
  private final boolean sceneEnabled = false;

  AncActivity activity;
  
  ClockSettingsMenu settings;
  ClockListener clockView;
  ScrollView scrollView;
  
  LinearLayout menuPane;
  AdBannerView noticesAdView;
  UpdateNotesView updateNotes;

  static IconView slider;

  AutoSizeTextView header;
  AutoSizeTextView footer;

  ViewLayout sliderSlot;
  

  ViewLayout controllerSlot;
  ViewLayout scrollSlot;
  ViewLayout menuSlot;
  ViewLayout updateSlot;
  ViewLayout headSlot;
  ViewLayout footSlot;

  int menuOffset = 0;
  int menuMoveTo = 0;
  ActivityHandler handler;
  
  /**
   * Guards onDraw so the first-draw message is sent exactly once.
   */
  boolean firstLayout = true;

  /**
   * Constructs a new {@code MainLayout} instance.
   *
   * @param activity The main activity.
   * @param _sink The activity handler for UI events.
   * @param _db The database instance.
   */
  public MainLayout(AncActivity activity, ActivityHandler _sink, SQLiteDatabase _db) {
    super(activity);
    this.activity=activity;
    setId(24681357);
    handler = _sink;
    settings = new ClockSettingsMenu(activity, activity, _sink, _db, this);

    scrollView = new ScrollView(activity);
    scrollView.addView(settings);
    
    scrollView.setVisibility(View.INVISIBLE);

    clockView = new ClockView(activity, activity, _db,this);
    settings.setListener(clockView);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    noticesAdView = new AdBannerView(activity);
    noticesAdView.setAdView(new AdBannerRequest());
    noticesAdView.setLayoutParams(params);
   

    menuPane = new LinearLayout(activity);
    menuPane.setVisibility(View.INVISIBLE);
    menuPane.addView(noticesAdView);
    
    updateNotes = new UpdateNotesView(activity, this);
    updateNotes.setVisibility(INVISIBLE);

    slider = new IconView(activity);
    slider.setVisibility(INVISIBLE);
    sliderSlot = addTrackedView(slider);

    controllerSlot = addTrackedView((View) clockView);
    scrollSlot = addTrackedView(scrollView);
    menuSlot = addTrackedView(menuPane);
    updateSlot = addTrackedView(updateNotes);
    header = new AutoSizeTextView(activity);
    header.setVisibility(INVISIBLE);
    headSlot = addTrackedText(header);
    footer = new AutoSizeTextView(activity);
    footer.setVisibility(INVISIBLE);
    footSlot = addTrackedText(footer);

    setOnClickListener(this);
    setFocusableInTouchMode(true);

  }

  @Override
  public void onClick(View v) {
    // Any click delivered here, except one from scrollView, toggles the menu.
    if (v != scrollView) {
      toggleMenu();
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Clearing the flag first keeps later draws from resending MSG_INIT_AFTER_DRAW.
    if (firstLayout) {
      firstLayout = false;
      // first draw done
      handler.sendWhat(AncActivity.MSG_INIT_AFTER_DRAW);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg) {
    // Respond to the main menu key only.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      toggleMenu();
      return true;
    }
    // Other keys return false so they reach normal handling.
    return false;
  }

  public void onLayoutReady() {
  }

  /**
   * Reload all settings and apply them to the various widgets.
   */
  public void refreshLayout() {
    // Settings are reloaded before they are pushed to the clock view and the full-screen state.
    // The minute tick loop starts only while showStatusBar is on.
    settings.applyAllSettings();
    int notesCounter = ClockSettingsMenu.updateNotesCounter;
    // The notes stay until their Close button stores the counter; it resumes the clock paused here.
    if (notesCounter == 0) {
      updateNotes.setVisibility(VISIBLE);
      clockView.onPause();
    }

    clockView.applySettings(settings);

    applyFullScreen();

    if (settings.showStatusBar) {
      activity.scheduleMinuteTick();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int totalWidth;
    int totalHeight;
    totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    totalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

    // The header is a 50 px strip at the top; the footer is 50 px tall at y 70.
    headSlot.setWidthExactly(totalWidth);
    headSlot.setHeightExactly(50);
    headSlot.measure();
    headSlot.placeAt(0, 0);

    footSlot.setWidthExactly(totalWidth);
    footSlot.setHeightExactly(50);
    footSlot.measure();
    footSlot.placeAt(0, 70);

    // Place the notification bar menu.
    menuSlot.setWidthExactly(totalWidth);
    menuSlot.measure();
    menuSlot.placeAt(0, 0);

    // Place the settings menu.
    scrollSlot.setWidthAtMost(totalWidth);
    scrollSlot.setHeightAtMost(totalHeight);
    scrollSlot.measure();

    // Place the scene background.
    controllerSlot.setWidthExactly(totalWidth);
    controllerSlot.setHeightExactly(totalHeight);
    controllerSlot.measure();
    controllerSlot.placeAt(0, 0);

    updateSlot.setWidthExactly(totalWidth);
    updateSlot.setHeightExactly(totalHeight);
    updateSlot.measure();
    updateSlot.placeAt(0, 0);

    // scrollView is placed last, centered horizontally and flush with the bottom. A width of 800
    // with a 600 px menu puts it at x 100.
    scrollSlot.placeAt((totalWidth - scrollSlot.getWidth()) / 2, totalHeight - scrollSlot.getHeight());

    sliderSlot.setWidthExactly(128);
    sliderSlot.setHeightExactly(128);
    sliderSlot.measure();
    sliderSlot.placeAt(0, 0);

    setMeasuredDimension(totalWidth, totalHeight);
  }

  public void hideMenu() {
    // Acts only if the menu is visible, so the clock is not resumed twice.
    if (scrollView.getVisibility() == VISIBLE) {
      scrollView.setVisibility(INVISIBLE);
      clockView.onResume();
    }
  }

 

  /**
   * true clears FLAG_FULLSCREEN so the status bar shows; false adds it.
   * MSG_TOGGLE_MAIN_LAYOUT is posted 99 ms later, when toggleScrollOffset reads getTop().
   */
  public void setFullScreen(boolean isFullScreen) {
    if (isFullScreen) {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    // toggle the main layout offset
    handler.sendWhatDelayed(AncActivity.MSG_TOGGLE_MAIN_LAYOUT, 99L);
  }

  public void applyFullScreen() {
    setFullScreen(settings.showStatusBar);
  }

  public void prepareClock() {
    clockView.prepareBox();
  }

  public void moveClock() {
    clockView.moveClock();
  }

  public void toggleScrollOffset() {
    // A top of 0 negates the previous move; otherwise the move is -top. A top of 38 gives -38, and
    // a later call at top 0 gives 38.
    if (getTop() == 0) {
      menuMoveTo = -menuMoveTo;
    } else {
      menuMoveTo = -getTop();
    }

    clockView.setBounds(0, 0, 0, menuMoveTo);
  }

  public void toggleMenu()
  {
    // Skins are reloaded on every toggle. Showing the menu pauses the clock and posts
    // MSG_AUTO_HIDE_MENU after offIdleTickLimit; hiding resumes the clock.
    settings.loadSkins();
    boolean hide = scrollView.getVisibility() == View.VISIBLE;

    if (hide)
    {
      scrollView.setVisibility(View.INVISIBLE);
      clockView.onResume();
    } else
    {
      scrollView.setVisibility(View.VISIBLE);
      clockView.onPause();
      // auto-hide the menu
      handler.sendWhatDelayed(AncActivity.MSG_AUTO_HIDE_MENU, activity.offIdleTickLimit);
    }
  }

  public void showUpdateNotes() {

    // Shown only when the banner has a height. The clock is shifted by the pane height once, while
    // menuOffset is 0, and hideUpdateNotes undoes exactly that shift. MSG_TIMER_CHIME_OFF
    // hides the pane after timeoutDefault.
    if (noticesAdView.getHeight() != 0) {
      menuPane.setVisibility(VISIBLE);
      if (menuOffset == 0) {
        menuOffset = menuPane.getHeight();
        clockView.setBounds(0, menuOffset, 0, 0);
      }
      // hide the bar again later
      handler.sendWhatDelayed(AncActivity.MSG_TIMER_CHIME_OFF, settings.timeoutDefault);
    }
  }

  public void hideUpdateNotes() {
    menuPane.setVisibility(INVISIBLE);
    if (menuOffset != 0) {
      clockView.setBounds(0, -menuOffset, 0, 0);
      menuOffset = 0;
    }
  }
}
