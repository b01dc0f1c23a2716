/*
 * Builds and runs the clock's settings panel. It loads stored preferences from the acsc table into
 * public fields, builds a stack of labels, checkboxes, buttons and a skin gallery, and lays them
 * out by hand in onMeasure. Taps on labels or checkboxes reach onClick, which updates the matching
 * field, calls back into the activity, clock listener or main layout, and writes the one changed
 * key in a database transaction. Interval changes arrive through onTimeSet, which stores the new
 * millisecond value, rewrites its label and reschedules the matching handler message. The
 * constructor publishes the instance through a static field, and onClick copies some flags into
 * static fields of AncServiceMain.
 */
package com.solnolin.anclock.main;

import android.app.TimePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TimePicker;

import com.solnolin.android.ui.widget.ActivityHandler;
import com.solnolin.android.ui.widget.AutoSizeTextView;
import com.solnolin.android.ui.widget.CheckBoxButton;
import com.solnolin.android.ui.widget.DialogActivity;
import com.solnolin.android.ui.widget.ShapeLayout;
import com.solnolin.android.ui.widget.TextButton;
import com.solnolin.android.ui.widget.ViewLayout;
import com.solnolin.android.ui.widget.ViewUtils;

/**
 * Listens for clicks on its own labels and checkboxes and for times set in interval pickers. Its
 * public fields hold the current settings: the constructor gives them defaults and then overwrites
 * them with any rows found in the database.
 */
class ClockSettingsMenu extends ShapeLayout implements TimePickerDialog.OnTimeSetListener, View.OnClickListener
{	
	/**
	 * Assigned as the first step of the constructor, before settings are loaded or views built, so
	 * a reader during construction sees defaults or zeros.
	 */
	static ClockSettingsMenu instance;
	
	static int moveDistance = 1;
	/**
	 * Static, so it outlives an instance; the constructor loads it from the ACPK_UPD_NOTES_CNTR
	 * row, and nothing in this class writes it back.
	 */
	static int updateNotesCounter = 0;
	/**
	 * Filled from the jjt column of the ACPK_LAST_PHOTO_PATH row. Because it is static and is only
	 * assigned when that row exists, a later instance built from a table without the row keeps the
	 * earlier value.
	 */
	static String lastPhotoPath = null;
	
	/**
	 * -1 stands for no stored size; only the ACPK_TOT_BOXWID and ACPK_TOT_BOXHGH rows replace
	 * these.
	 */
	public int boxWidth;
	public int boxHeight;
	/**
	 * startDelay, idleDelay, idleLimit and timeoutDefault are not among the keys the constructor
	 * reads, so a new instance starts with the constructor's values for them.
	 */
	public int startDelay;
	public int idleDelay;
	public int animationInterval;
	public long idleLimit;
	public int timeoutDefault;
	public int initialBackgroundId;
	
	/**
	 * Booleans are stored as integers: the constructor treats only 1 as true, and onClick writes 1
	 * or 0.
	 */
	public boolean showSecond;
	public boolean hour12Format;
	public boolean showDate;
	public boolean screenOffFlag;
	public boolean showStatusBar;
	public boolean autoRunOnScreenOff;
	public boolean autoDimEnabled;
	/**
	 * Intervals are in milliseconds; formatDuration shows a value of 0 or less as (Disabled).
	 */
	public int autoDimInterval;
	/**
	 * Levels and thresholds are fractions of 1, turned into percentages by formatAutoDimLabel and
	 * formatBatteryLabel.
	 */
	public float autoDimLevel;
	public boolean totalDimEnabled;
	public int totalDimInterval;
	public boolean batteryLevelEnabled;
	public float batteryThreshold;
	
	/**
	 * Power-connected twins of the fields above, each with its own key ending in _PC and, for dim
	 * and exit, its own handler message.
	 */
	public boolean autoRunPc;
	public boolean autoDimPc;
	public int autoDimIntervalPc;
	public float autoDimLevelPc;
	public boolean totalDimPc;
	public int totalDimIntervalPc;
	public boolean batteryLevelPc;
	public float batteryLevelPcThreshold;
	
	/**
	 * Set by setListener. onClick calls relayoutClock on it for the second, 12-hour and date
	 * options without a null check, so it must be set before those rows can be tapped.
	 */
	ClockListener clockListener;
	
	private final int animDuration = 250;
	private final int translucentGrey = Color.argb(192, 128, 128, 128);
	private final int textColor = Color.WHITE;
	private final int grayColor = Color.GRAY;
	/**
	 * Weights passed to AutoSizeTextView: headers use 1.8, ordinary option rows 1.3, interval and
	 * level rows 1.0.
	 */
	private final float headerWeight = 1.8f;
	private final float itemWeight = 1.3f;
	private final float compactWeight = 1.0f;
	/**
	 * Left indents used in onMeasure: option rows start smallMargin in, and the interval or level
	 * rows under them start largeMargin in.
	 */
	private int smallMargin = 30;
	private int largeMargin = 60;
	
	/**
	 * Target of the delayed auto dim and auto exit messages posted by the apply methods and
	 * onTimeSet.
	 */
	private ActivityHandler handler;
	/**
	 * Read once in the constructor, then written in short transactions by onClick and onTimeSet.
	 */
	private SQLiteDatabase database;
	
	private MainLayout mainLayout;
	
	/**
	 * Each control below is paired with the ViewLayout row that addTrackedView returns; onMeasure
	 * sizes and places the rows, not the controls themselves.
	 */
	private AutoSizeTextView titleLabel;
	private ViewLayout titleRow;
	private AutoSizeTextView menuLabel;
	private ViewLayout menuRow;
	private AutoSizeTextView closeHintLabel;
	private ViewLayout closeHintRow;
	public TextButton closeButton;
	private ViewLayout closeButtonRow;
	private AutoSizeTextView endHintLabel;
	private ViewLayout endHintRow;
	public TextButton endButton;
	private ViewLayout endButtonRow;
	private AutoSizeTextView endOnceHintLabel;
	private ViewLayout endOnceHintRow;
	public TextButton stopOnceButton;
	private ViewLayout stopOnceButtonRow;
	private AutoSizeTextView skinLabel;
	private ViewLayout skinLabelRow;
	private Gallery skinGallery;
	private ViewLayout skinGalleryRow;
	private AutoSizeTextView showSecondLabel;
	private ViewLayout showSecondLabelRow;
	private CheckBoxButton showSecondCheck;
	private ViewLayout showSecondCheckRow;
	private AutoSizeTextView hour12Label;
	private ViewLayout hour12LabelRow;
	private CheckBoxButton hour12Check;
	private ViewLayout hour12CheckRow;
	private AutoSizeTextView showDateLabel;
	private ViewLayout showDateLabelRow;
	private CheckBoxButton showDateCheck;
	private ViewLayout showDateCheckRow;
	private AutoSizeTextView showStatusBarLabel;
	private ViewLayout showStatusBarLabelRow;
	private CheckBoxButton showStatusBarCheck;
	private ViewLayout showStatusBarCheckRow;
	
	/**
	 * Controls for the power-disconnected group; their state lives in the fields without the Pc
	 * suffix.
	 */
	private AutoSizeTextView powerDisconnectedHeader;
	private ViewLayout powerDisconnectedHeaderRow;
	private AutoSizeTextView autoRunLabel;
	private ViewLayout autoRunLabelRow;
	private CheckBoxButton autoRunCheck;
	private ViewLayout autoRunCheckRow;
	private AutoSizeTextView autoDimLabel;
	private ViewLayout autoDimLabelRow;
	private CheckBoxButton autoDimCheck;
	private ViewLayout autoDimCheckRow;
	/**
	 * The interval and level labels and buttons are not private, unlike most controls; onTimeSet
	 * compares activity.timePickerHolder.view against the interval labels to decide which setting
	 * a picked time belongs to.
	 */
	AutoSizeTextView autoDimIntervalLabel;
	private ViewLayout autoDimIntervalLabelRow;
	TextButton autoDimIntervalButton;
	private ViewLayout autoDimIntervalButtonRow;
	public AutoSizeTextView autoDimLevelLabel;
	private ViewLayout autoDimLevelLabelRow;
	TextButton autoDimLevelButton;
	private ViewLayout autoDimLevelButtonRow;
	private AutoSizeTextView totalDimLabel;
	private ViewLayout totalDimLabelRow;
	private CheckBoxButton totalDimCheck;
	private ViewLayout totalDimCheckRow;
	AutoSizeTextView totalDimIntervalLabel;
	private ViewLayout totalDimIntervalLabelRow;
	TextButton totalDimIntervalButton;
	private ViewLayout totalDimIntervalButtonRow;
	private AutoSizeTextView batteryLabel;
	private ViewLayout batteryLabelRow;
	private CheckBoxButton batteryCheck;
	private ViewLayout batteryCheckRow;
	AutoSizeTextView batteryLevelLabel;
	private ViewLayout batteryLevelLabelRow;
	TextButton batteryLevelButton;
	private ViewLayout batteryLevelButtonRow;
	
	/**
	 * Controls for the power-connected group, tied to the fields ending in Pc.
	 */
	private AutoSizeTextView powerConnectedHeader;
	private ViewLayout powerConnectedHeaderRow;
	private AutoSizeTextView autoRunPcLabel;
	private ViewLayout autoRunPcLabelRow;
	private CheckBoxButton autoRunPcCheck;
	private ViewLayout autoRunPcCheckRow;
	private AutoSizeTextView autoDimPcLabel;
	private ViewLayout autoDimPcLabelRow;
	private CheckBoxButton autoDimPcCheck;
	private ViewLayout autoDimPcCheckRow;
	AutoSizeTextView autoDimIntervalPcLabel;
	private ViewLayout autoDimIntervalPcLabelRow;
	TextButton autoDimIntervalPcButton;
	private ViewLayout autoDimIntervalPcButtonRow;
	public AutoSizeTextView autoDimLevelPcLabel;
	private ViewLayout autoDimLevelPcLabelRow;
	TextButton autoDimLevelPcButton;
	private ViewLayout autoDimLevelPcButtonRow;
	private AutoSizeTextView totalDimPcLabel;
	private ViewLayout totalDimPcLabelRow;
	private CheckBoxButton totalDimPcCheck;
	private ViewLayout totalDimPcCheckRow;
	AutoSizeTextView totalDimIntervalPcLabel;
	private ViewLayout totalDimIntervalPcLabelRow;
	TextButton totalDimIntervalPcButton;
	private ViewLayout totalDimIntervalPcButtonRow;
	private AutoSizeTextView batteryPcLabel;
	private ViewLayout batteryPcLabelRow;
	private CheckBoxButton batteryPcCheck;
	private ViewLayout batteryPcCheckRow;
	AutoSizeTextView batteryLevelPcLabel;
	private ViewLayout batteryLevelPcLabelRow;
	TextButton batteryLevelPcButton;
	private ViewLayout batteryLevelPcButtonRow;
	
	/**
	 * Passed to every TextButton, read for timePickerHolder in onTimeSet, and called by onClick
	 * for the idle timeout, pulse thread and minute tick.
	 */
	AncActivity activity;
	
	/**
	 * Skin drawables in a fixed order that is not the numeric order of their names.
	 */
	Integer[] skinIds =
		{
			R.drawable.clock_bg_07,
			R.drawable.clock_bg_00,
			R.drawable.clock_bg_17,
			R.drawable.clock_bg_18,
			R.drawable.clock_bg_19,
			R.drawable.clock_bg_20,
			R.drawable.clock_bg_16,
			R.drawable.clock_bg_08,
			R.drawable.clock_bg_11,
			R.drawable.clock_bg_09,
			R.drawable.clock_bg_10,
			R.drawable.clock_bg_12,
			R.drawable.clock_bg_13,
			R.drawable.clock_bg_14,
			R.drawable.clock_bg_15,
			R.drawable.clock_bg_01,
			R.drawable.clock_bg_02,
			R.drawable.clock_bg_03,
			R.drawable.clock_bg_04,
			R.drawable.clock_bg_05,
			R.drawable.clock_bg_06
		};
	
	/**
	 * Needs an open database with an acsc table. getColumnIndexOrThrow throws
	 * IllegalArgumentException when ccz or cdx is missing, and when cdd or jjt is missing only
	 * once a row that needs that column is reached.
	 */
	public ClockSettingsMenu(DialogActivity dialogActivity, AncActivity activity, ActivityHandler handler,
		SQLiteDatabase database, MainLayout mainLayout)
	{
		super(dialogActivity);
		
		instance = this;
		
		this.activity = activity;
		this.handler = handler;
		this.database = database;
		this.mainLayout = mainLayout;
		
		// Defaults are assigned before the table is read, so any key the table lacks keeps the
		// value set here.
		boxWidth = -1;
		boxHeight = -1;
		startDelay = 50000; // ms = 50 secs
		idleDelay = 10000; // ms = 10 secs
		animationInterval = 30; // ms = 0.03 secs
		idleLimit = 900000L; // ms = 15 min
		timeoutDefault = 60000; // ms = 1 min
		initialBackgroundId = 7; // initial skin
		
		showSecond = false; // hide second
		hour12Format = true; // 12-hour format
		showDate = false; // hide date
		screenOffFlag = false; // screen not off
		showStatusBar = false; // hide status bar
		autoRunOnScreenOff = false; // auto run disabled
		autoDimEnabled = true; // auto dim enabled
		autoDimInterval = 60000; // ms = 1 min
		autoDimLevel = 0.25f; // brightness %
		totalDimEnabled = true; // totaldim enabled
		totalDimInterval = 120000; // ms = 2 min
		batteryLevelEnabled = true; // battery enabled
		batteryThreshold = 0.75f; // battery level % to auto-exit when battery level is lower
		
		autoRunPc = true; // auto run enabled
		autoDimPc = true; // autodimPc enabled
		autoDimIntervalPc = 60000; // ms = 1 min
		autoDimLevelPc = 0.50f; // brightness %
		totalDimPc = false; // autoexitPc disabled
		totalDimIntervalPc = 600000; // ms = 10 min
		batteryLevelPc = true; // battery enabled
		batteryLevelPcThreshold = 0.5f; // battery level % to auto exit coming from AC power
		
		// Reads every row. On an empty table moveToFirst returns false and isAfterLast is already
		// true, so the loop body never runs and every default stands.
		Cursor c = database.rawQuery("select * from acsc", null);
		c.moveToFirst();
		while (!c.isAfterLast())
		{
			// ccz holds the key and cdx its integer value; cdx is read for every row, even for
			// keys that take their value from cdd or jjt instead.
			String propName = c.getString(c.getColumnIndexOrThrow("ccz"));
			int setting = c.getInt(c.getColumnIndexOrThrow("cdx"));
			
			// Keys match exactly. An unknown key is skipped, and if a key appears twice the later
			// row wins. Boolean keys are true only for 1, so a stored 2 or -1 reads as false.
			if (propName.equals("ACPK_UPD_NOTES_CNTR"))
				updateNotesCounter = setting;
			else if (propName.equals("ACPK_LAST_PHOTO_PATH"))
				lastPhotoPath = c.getString(c.getColumnIndexOrThrow("jjt"));
			else if (propName.equals("ACPK_TOT_BOXWID"))
				boxWidth = setting;
			else if (propName.equals("ACPK_TOT_BOXHGH"))
				boxHeight = setting;
			else if (propName.equals("ACPK_ANI_INTV"))
				animationInterval = setting;
			else if (propName.equals("ACPK_INIT_BG_ID"))
				initialBackgroundId = setting;
			else if (propName.equals("ACPK_SHOWSECOND"))
				showSecond = setting == 1;
			else if (propName.equals("ACPK_HR12FORMAT"))
				hour12Format = setting == 1;
			else if (propName.equals("ACPK_SHOWDATE"))
				showDate = setting == 1;
			else if (propName.equals("ACPK_SHOWSTATUSBAR"))
				showStatusBar = setting == 1;
			else if (propName.equals("ACPK_AUTORUN_EAB"))
				autoRunOnScreenOff = setting == 1;
			else if (propName.equals("ACPK_AUTODIM_EAB"))
				autoDimEnabled = setting == 1;
			else if (propName.equals("ACPK_AUTODIM_INTV"))
				autoDimInterval = setting;
			else if (propName.equals("ACPK_AUTODIM_LVL"))
				autoDimLevel = c.getFloat(c.getColumnIndexOrThrow("cdd"));
			else if (propName.equals("ACPK_TOTALDIM_EAB"))
				totalDimEnabled = setting == 1;
			else if (propName.equals("ACPK_TOTALDIM_INTV"))
				totalDimInterval = setting;
			else if (propName.equals("ACPK_BATLVL_EAB"))
				batteryLevelEnabled = setting == 1;
			else if (propName.equals("ACPK_BATLVL_LVL"))
				batteryThreshold = c.getFloat(c.getColumnIndexOrThrow("cdd"));
			else if (propName.equals("ACPK_AUTORUN_EAB_PC"))
				autoRunPc = setting == 1;
			else if (propName.equals("ACPK_AUTODIM_EAB_PC"))
				autoDimPc = setting == 1;
			else if (propName.equals("ACPK_AUTODIM_INTV_PC"))
				autoDimIntervalPc = setting;
			else if (propName.equals("ACPK_AUTODIM_LVL_PC"))
				autoDimLevelPc = c.getFloat(c.getColumnIndexOrThrow("cdd"));
			else if (propName.equals("ACPK_TOTALDIM_EAB_PC"))
				totalDimPc = setting == 1;
			else if (propName.equals("ACPK_TOTALDIM_INTV_PC"))
				totalDimIntervalPc = setting;
			else if (propName.equals("ACPK_BATLVL_EAB_PC"))
				batteryLevelPc = setting == 1;
			else if (propName.equals("ACPK_BATLVL_LVL_PC"))
				batteryLevelPcThreshold = c.getFloat(c.getColumnIndexOrThrow("cdd"));
				
			c.moveToNext();
		}
		c.close();
		
		// Views are created in the same top-to-bottom order in which onMeasure stacks their rows;
		// the title and the three headers get a translucent background color.
		titleLabel = new AutoSizeTextView(dialogActivity, this, Color.CYAN, itemWeight, "AA Screen Saver Clock");
		titleLabel.setBackgroundColor(Color.argb(200, 5, 3, 52));
		titleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		titleRow = addTrackedView(titleLabel);
		
		menuLabel = new AutoSizeTextView(dialogActivity, this, Color.CYAN, headerWeight, "Menu");
		menuLabel.setBackgroundColor(Color.argb(200, 3, 8, 102));
		menuRow = addTrackedView(menuLabel);

		closeHintLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Close this menu");
		closeHintRow = addTrackedView(closeHintLabel);
		
		// TextButtons are given activity rather than this menu, and none of them is tested in
		// onClick.
		closeButton = new TextButton(dialogActivity, activity, "Close");
		closeButtonRow = addTrackedView(closeButton);
		
		endHintLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "End this app now");
		endHintRow = addTrackedView(endHintLabel);
		
		endButton = new TextButton(dialogActivity, activity, "End");
		endButtonRow = addTrackedView(endButton);
		
		endOnceHintLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "End app and don't run once on next screen off");
		endOnceHintRow = addTrackedView(endOnceHintLabel);
		
		stopOnceButton = new TextButton(dialogActivity, activity, "Stop Once");
		stopOnceButtonRow = addTrackedView(stopOnceButton);
		
		skinLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Clock Skin");
		skinLabelRow = addTrackedView(skinLabel);
		
		// The gallery has no adapter until loadSkins is called; item taps go to a
		// GalleryItemClickListener that holds this menu.
		skinGallery = new Gallery(dialogActivity);
		skinGallery.setOnItemClickListener(new GalleryItemClickListener(this));
		skinGalleryRow = addTrackedView(skinGallery);
		
		showSecondLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Show second");
		showSecondLabelRow = addTrackedView(showSecondLabel);
		
		// Each checkbox starts from the value just loaded, so the panel opens showing the stored
		// state.
		showSecondCheck = new CheckBoxButton(dialogActivity, this, showSecond);
		showSecondCheck.setChecked(showSecond);
		showSecondCheckRow = addTrackedView(showSecondCheck);
		
		hour12Label = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "12-hour format");
		hour12LabelRow = addTrackedView(hour12Label);
		
		hour12Check = new CheckBoxButton(dialogActivity, this, hour12Format);
		hour12Check.setChecked(hour12Format);
		hour12CheckRow = addTrackedView(hour12Check);
		
		showDateLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Show date");
		showDateLabelRow = addTrackedView(showDateLabel);
		
		showDateCheck = new CheckBoxButton(dialogActivity, this, showDate);
		showDateCheck.setChecked(showDate);
		showDateCheckRow = addTrackedView(showDateCheck);
		
		showStatusBarLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Show status bar");
		showStatusBarLabelRow = addTrackedView(showStatusBarLabel);
		
		showStatusBarCheck = new CheckBoxButton(dialogActivity, this, showStatusBar);
		showStatusBarCheck.setChecked(showStatusBar);
		showStatusBarCheckRow = addTrackedView(showStatusBarCheck);
		
		powerDisconnectedHeader = new AutoSizeTextView(dialogActivity, this, Color.CYAN, headerWeight, "Power Disconnected");
		powerDisconnectedHeader.setBackgroundColor(Color.argb(200, 84, 81, 7));
		powerDisconnectedHeaderRow = addTrackedView(powerDisconnectedHeader);
		
		autoRunLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Auto run on screen off");
		autoRunLabelRow = addTrackedView(autoRunLabel);
		
		autoRunCheck = new CheckBoxButton(dialogActivity, this, autoRunOnScreenOff);
		autoRunCheck.setChecked(autoRunOnScreenOff);
		autoRunCheckRow = addTrackedView(autoRunCheck);
		
		// Auto Dim
		autoDimLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Auto dim");
		autoDimLabelRow = addTrackedView(autoDimLabel);
		
		autoDimCheck = new CheckBoxButton(dialogActivity, this, autoDimEnabled);
		autoDimCheck.setChecked(autoDimEnabled);
		autoDimCheckRow = addTrackedView(autoDimCheck);
		
		// Interval labels show formatDuration text; the 60000 ms default reads On Idle for 1
		// minute.
		autoDimIntervalLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, compactWeight, formatDuration(autoDimInterval));
		autoDimIntervalLabelRow = addTrackedView(autoDimIntervalLabel);
		
		autoDimIntervalButton = new TextButton(dialogActivity, activity, "Change");
		autoDimIntervalButtonRow = addTrackedView(autoDimIntervalButton);
		
		// formatAutoDimLabel reads autoDimLevel, so the table must already have been read; with
		// the 0.25 default the label reads Auto Dim Brightness (25%).
		autoDimLevelLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, compactWeight, formatAutoDimLabel());
		autoDimLevelLabelRow = addTrackedView(autoDimLevelLabel);
		
		autoDimLevelButton = new TextButton(dialogActivity, activity, "Change");
		autoDimLevelButtonRow = addTrackedView(autoDimLevelButton);
		
		// Total dim
		totalDimLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Auto exit");
		totalDimLabelRow = addTrackedView(totalDimLabel);
		
		totalDimCheck = new CheckBoxButton(dialogActivity, this, totalDimEnabled);
		totalDimCheck.setChecked(totalDimEnabled);
		totalDimCheckRow = addTrackedView(totalDimCheck);
		
		// With the 120000 ms default this reads On Idle for 2 minutes.
		totalDimIntervalLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, compactWeight, formatDuration(totalDimInterval));
		totalDimIntervalLabel.setSingleLine(false); // allow two lines
		totalDimIntervalLabelRow = addTrackedView(totalDimIntervalLabel);
		
		totalDimIntervalButton = new TextButton(dialogActivity, activity, "Change");
		totalDimIntervalButtonRow = addTrackedView(totalDimIntervalButton);
		
		// Battery level
		batteryLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Auto exit");
		batteryLabelRow = addTrackedView(batteryLabel);
		
		batteryCheck = new CheckBoxButton(dialogActivity, this, batteryLevelEnabled);
		batteryCheck.setChecked(batteryLevelEnabled);
		batteryCheckRow = addTrackedView(batteryCheck);
		
		// With the 0.75 default this reads On battery level at or below 75%.
		batteryLevelLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, compactWeight, formatBatteryLabel(batteryThreshold));
		batteryLevelLabel.setSingleLine(false); // allow two lines
		batteryLevelLabelRow = addTrackedView(batteryLevelLabel);
		
		batteryLevelButton = new TextButton(dialogActivity, activity, "Change");
		batteryLevelButtonRow = addTrackedView(batteryLevelButton);
		
		// Power connected settings
		powerConnectedHeader = new AutoSizeTextView(dialogActivity, this, Color.CYAN, headerWeight, "Power Connected");
		powerConnectedHeader.setBackgroundColor(Color.argb(200, 36, 114, 2));
		powerConnectedHeaderRow = addTrackedView(powerConnectedHeader);
		
		autoRunPcLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Auto run on screen off");
		autoRunPcLabelRow = addTrackedView(autoRunPcLabel);
		
		autoRunPcCheck = new CheckBoxButton(dialogActivity, this, autoRunPc);
		autoRunPcCheckRow = addTrackedView(autoRunPcCheck);
		
		// Auto Dim PC
		autoDimPcLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Auto dim");
		autoDimPcLabelRow = addTrackedView(autoDimPcLabel);
		
		autoDimPcCheck = new CheckBoxButton(dialogActivity, this, autoDimPc);
		autoDimPcCheckRow = addTrackedView(autoDimPcCheck);
		
		// The 60000 ms default gives On Idle for 1 minute, the same text as the battery-side row.
		autoDimIntervalPcLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, compactWeight, formatDuration(autoDimIntervalPc));
		autoDimIntervalPcLabelRow = addTrackedView(autoDimIntervalPcLabel);
		
		autoDimIntervalPcButton = new TextButton(dialogActivity, activity, "Change");
		autoDimIntervalPcButtonRow = addTrackedView(autoDimIntervalPcButton);
		
		// With the 0.50 default this reads Auto Dim Brightness (50%).
		autoDimLevelPcLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, compactWeight, formatAutoDimPcLabel());
		autoDimLevelPcLabelRow = addTrackedView(autoDimLevelPcLabel);
		
		autoDimLevelPcButton = new TextButton(dialogActivity, activity, "Change");
		autoDimLevelPcButtonRow = addTrackedView(autoDimLevelPcButton);
		
		// Total Dim PC
		totalDimPcLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Auto exit");
		totalDimPcLabelRow = addTrackedView(totalDimPcLabel);
		
		totalDimPcCheck = new CheckBoxButton(dialogActivity, this, totalDimPc);
		totalDimPcCheckRow = addTrackedView(totalDimPcCheck);
		
		// With the 600000 ms default this reads On Idle for 10 minutes.
		totalDimIntervalPcLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, compactWeight, formatDuration(totalDimIntervalPc));
		totalDimIntervalPcLabel.setSingleLine(false); // allow two lines
		totalDimIntervalPcLabelRow = addTrackedView(totalDimIntervalPcLabel);
		
		totalDimIntervalPcButton = new TextButton(dialogActivity, activity, "Change");
		totalDimIntervalPcButtonRow = addTrackedView(totalDimIntervalPcButton);
		
		// Battery level PC
		batteryPcLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, itemWeight, "Auto exit");
		batteryPcLabelRow = addTrackedView(batteryPcLabel);
		
		batteryPcCheck = new CheckBoxButton(dialogActivity, this, batteryLevelPc);
		batteryPcCheckRow = addTrackedView(batteryPcCheck);
		
		// With the 0.5 default this reads On battery level at or below 50%.
		batteryLevelPcLabel = new AutoSizeTextView(dialogActivity, this, Color.WHITE, compactWeight, formatBatteryLabel(batteryLevelPcThreshold));
		batteryLevelPcLabel.setSingleLine(false); // allow two lines
		batteryLevelPcLabelRow = addTrackedView(batteryLevelPcLabel);
		
		batteryLevelPcButton = new TextButton(dialogActivity, activity, "Change");
		batteryLevelPcButtonRow = addTrackedView(batteryLevelPcButton);
	}
	
	/**
	 * Builds text for a millisecond interval from whole hours and the leftover whole minutes; any
	 * seconds are dropped.
	 */
	private String formatDuration(int duration)
	{
		StringBuilder autoDimLabelBuffer = new StringBuilder();
		
		// Example: 5,400,000 ms gives hours 1 and minutes (5,400,000 mod 3,600,000) / 60,000 = 30,
		// so the text becomes On Idle for 1 hour and 30 minutes.
		int hours = duration / (60 * 60 * 1000);
		int minutes = (duration % (60 * 60 * 1000)) / (60 * 1000);
		
		// Zero and negative values read (Disabled). A positive value under 60,000 ms has no whole
		// hours or minutes, so only On Idle for is appended.
		if (duration <= 0)
			autoDimLabelBuffer.append("(Disabled)");
		else
		{
			autoDimLabelBuffer.append("On Idle for ");
			
			// 7,200,000 ms gives 2 hours and 0 minutes: the plural s is added and the joining and
			// is skipped, giving On Idle for 2 hours.
			if (hours > 0)
			{
				autoDimLabelBuffer.append(hours);
				autoDimLabelBuffer.append(" hour");
				
				if (hours > 1)
					autoDimLabelBuffer.append("s");
				
				if (minutes > 0)
					autoDimLabelBuffer.append(" and ");
			}
			
			if (minutes > 0)
			{
				autoDimLabelBuffer.append(minutes);
				autoDimLabelBuffer.append(" minute");
				
				if (minutes > 1)
					autoDimLabelBuffer.append("s");
			}
		}
		
		return autoDimLabelBuffer.toString();
	}
	
	/**
	 * The checkbox state is copied into the field. MSG_AUTO_DIM_ON is scheduled after
	 * autoDimInterval ms only when the box is checked, and turning it off sends nothing here. The interval and
	 * level rows are then shown white when enabled and gray when not.
	 */
	private void applyAutoDim(boolean changeFromTimePicker)
	{
		autoDimEnabled = autoDimCheck.isChecked();
		
		if (autoDimEnabled)
			handler.sendWhatDelayed(AncActivity.MSG_AUTO_DIM_ON, autoDimInterval);
		
		ViewUtils.applyState(autoDimEnabled, Color.WHITE, Color.GRAY, autoDimIntervalLabel, autoDimIntervalButton);
		ViewUtils.applyState(autoDimEnabled, Color.WHITE, Color.GRAY, autoDimLevelLabel, autoDimLevelButton);
	}
	
	/**
	 * Same pattern as applyAutoDim, with MSG_TOTAL_DIM_ON and totalDimInterval. Only the interval
	 * row is recolored.
	 */
	private void applyTotalDim(boolean changeFromTimePicker)
	{
		totalDimEnabled = totalDimCheck.isChecked();
		
		if (totalDimEnabled)
			handler.sendWhatDelayed(AncActivity.MSG_TOTAL_DIM_ON, totalDimInterval);
		
		ViewUtils.applyState(totalDimEnabled, Color.WHITE, Color.GRAY, totalDimIntervalLabel, totalDimIntervalButton);
	}
	
	/**
	 * Unlike dim and exit, battery auto exit posts no handler message here; the flag only recolors
	 * the threshold row, and onClick copies it to AncServiceMain.
	 */
	private void applyBatteryLevel(boolean changeFromTimePicker)
	{
		batteryLevelEnabled = batteryCheck.isChecked();
		
		ViewUtils.applyState(batteryLevelEnabled, Color.WHITE, Color.GRAY, batteryLevelLabel, batteryLevelButton);
	}
	
	/**
	 * The power-connected counterpart of applyAutoDim, using MSG_AUTO_DIM_ON_PC and
	 * autoDimIntervalPc.
	 */
	private void applyAutoDimPc(boolean changeFromTimePicker)
	{
		autoDimPc = autoDimPcCheck.isChecked();
		
		if (autoDimPc)
			handler.sendWhatDelayed(AncActivity.MSG_AUTO_DIM_ON_PC, autoDimIntervalPc);
		
		ViewUtils.applyState(autoDimPc, Color.WHITE, Color.GRAY, autoDimIntervalPcLabel, autoDimIntervalPcButton);
		ViewUtils.applyState(autoDimPc, Color.WHITE, Color.GRAY, autoDimLevelPcLabel, autoDimLevelPcButton);
	}
	
	/**
	 * The power-connected counterpart of applyTotalDim, using MSG_TOTAL_DIM_ON_PC and
	 * totalDimIntervalPc.
	 */
	private void applyTotalDimPc(boolean changeFromTimePicker)
	{
		totalDimPc = totalDimPcCheck.isChecked();
		
		if (totalDimPc)
			handler.sendWhatDelayed(AncActivity.MSG_TOTAL_DIM_ON_PC, totalDimIntervalPc);
		
		ViewUtils.applyState(totalDimPc, Color.WHITE, Color.GRAY, totalDimIntervalPcLabel, totalDimIntervalPcButton);
	}
	
	/**
	 * Power-connected counterpart of applyBatteryLevel; onClick copies the result to
	 * AncServiceMain.batteryLevelPcEnabled.
	 */
	private void applyBatteryPc(boolean changeFromTimePicker)
	{
		batteryLevelPc = batteryPcCheck.isChecked();
		
		ViewUtils.applyState(batteryLevelPc, Color.WHITE, Color.GRAY, batteryLevelPcLabel, batteryLevelPcButton);
	}
	
	/**
	 * Rounds to the nearest percent: 0.257 gives 26%, while formatAutoDimLabel truncates the same
	 * value to 25%.
	 */
	public String formatBatteryLabel(float f)
	{
		return "On battery level at or below " + (int) Math.round(f * 100) + '%';
	}
	
	/**
	 * Until this runs the gallery shows no skins; each call replaces the adapter with a new
	 * BgGalleryAdapter bound to this menu and the view's context.
	 */
	public void loadSkins()
	{
		skinGallery.setAdapter(new BgGalleryAdapter(this, getContext()));
	}
	
	/**
	 * Supplies the listener that onClick uses to relayout the clock.
	 */
	void setListener(ClockListener listener)
	{
		clockListener = listener;
	}
	
	/**
	 * Runs all six apply methods in a fixed order, reading each checkbox back into its field,
	 * posting the delayed message for each enabled dim or exit option and recoloring the dependent
	 * rows. Nothing is written to the database here.
	 */
	public void applyAllSettings()
	{
		applyAutoDim(true);
		applyTotalDim(true);
		applyBatteryLevel(true);
		applyAutoDimPc(true);
		applyTotalDimPc(true);
		applyBatteryPc(true);
	}
	
	/**
	 * Truncates toward zero, so an autoDimLevel of 0.999 shows 99%, not 100%.
	 */
	public String formatAutoDimLabel()
	{
		return "Auto Dim Brightness (" + ((int) (autoDimLevel * 100)) + "%)";
	}
	
	/**
	 * Same text built from autoDimLevelPc; the 0.50 default shows 50%.
	 */
	public String formatAutoDimPcLabel()
	{
		return "Auto Dim Brightness (" + ((int) (autoDimLevelPc * 100)) + "%)";
	}
	
	/**
	 * Routes a tap by comparing the view's identity with each label and checkbox. A label tap
	 * toggles its checkbox first; a checkbox tap reads the box as it already stands. At most one
	 * changed flag becomes true, so the write block stores at most one key per click.
	 */
	@Override
	public void onClick(View v)
	{		
		// The superclass handler runs first for every tapped view, whether or not a branch below
		// matches it.
		super.onClick(v);
		
		boolean showSecondChanged = false;
		boolean hour12FormatChanged = false;
		boolean showDateChanged = false;
		boolean showStatusBarChanged = false;
		boolean autoRunChanged = false;
		boolean autoDimChanged = false;
		boolean totalDimChanged = false;
		boolean batteryLevelChanged = false;
		boolean autoRunPcChanged = false;
		boolean autoDimPcChanged = false;
		boolean totalDimPcChanged = false;
		boolean batteryLevelPcChanged = false;
		
		// The only option whose label and checkbox share one branch; besides the relayout it calls
		// checkIdleTimeout and interruptPulseThread on the activity.
		if (v == showSecondLabel || v == showSecondCheck)
		{
			if (v == showSecondLabel)
				showSecondCheck.toggle();
			
			showSecond = showSecondCheck.isChecked();
			activity.checkIdleTimeout();
			clockListener.relayoutClock();
			activity.interruptPulseThread();
			
			showSecondChanged = true;
		}
		else if (v == hour12Label)
		{
			hour12Check.toggle();
			hour12Format = hour12Check.isChecked();
			clockListener.relayoutClock();
			
			hour12FormatChanged = true;
		}
		else if (v == hour12Check)
		{
			hour12Format = hour12Check.isChecked();
			clockListener.relayoutClock();
			
			hour12FormatChanged = true;
		}
		else if (v == showDateLabel)
		{
			showDateCheck.toggle();
			showDate = showDateCheck.isChecked();
			clockListener.relayoutClock();
			
			showDateChanged = true;
		}
		else if (v == showDateCheck)
		{
			showDate = showDateCheck.isChecked();
			clockListener.relayoutClock();
			
			showDateChanged = true;
		}
		else if (v == showStatusBarLabel)
		{
			// The field is updated before applyFullScreen runs; scheduleMinuteTick comes later,
			// inside the write block, and only when the bar is turned on.
			showStatusBarCheck.toggle();
			showStatusBar = showStatusBarCheck.isChecked();
			mainLayout.applyFullScreen();
			
			showStatusBarChanged = true;
		}
		else if (v == showStatusBarCheck)
		{
			showStatusBar = showStatusBarCheck.isChecked();
			mainLayout.applyFullScreen();
			
			showStatusBarChanged = true;
		}
		else if (v == autoRunLabel)
		{
			// Auto run only changes the field here; its static copy in AncServiceMain is set in
			// the write block below.
			autoRunCheck.toggle();
			autoRunOnScreenOff = autoRunCheck.isChecked();
			
			autoRunChanged = true;
		}
		else if (v == autoRunCheck)
		{
			autoRunOnScreenOff = autoRunCheck.isChecked();
			
			autoRunChanged = true;
		}
		else if (v == autoDimLabel)
		{
			// The dim, exit and battery apply methods read the checkbox, so each label branch
			// toggles the box before calling them.
			autoDimCheck.toggle();
			applyAutoDim(false);
			
			autoDimChanged = true;
		}
		else if (v == autoDimCheck)
		{
			applyAutoDim(false);
			
			autoDimChanged = true;
		}
		else if (v == totalDimLabel)
		{
			totalDimCheck.toggle();
			applyTotalDim(false);
			
			totalDimChanged = true;
		}
		else if (v == totalDimCheck)
		{
			applyTotalDim(false);
			
			totalDimChanged = true;
		}
		else if (v == batteryLabel)
		{
			batteryCheck.toggle();
			applyBatteryLevel(false);
			
			batteryLevelChanged = true;
		}
		else if (v == batteryCheck)
		{
			applyBatteryLevel(false);
			
			batteryLevelChanged = true;
		}
		else if (v == autoRunPcLabel)
		{
			autoRunPcCheck.toggle();
			autoRunPc = autoRunPcCheck.isChecked();
			
			autoRunPcChanged = true;
		}
		else if (v == autoRunPcCheck)
		{
			autoRunPc = autoRunPcCheck.isChecked();
			
			autoRunPcChanged = true;
		}
		else if (v == autoDimPcLabel)
		{
			autoDimPcCheck.toggle();
			applyAutoDimPc(false);
			
			autoDimPcChanged = true;
		}
		else if (v == autoDimPcCheck)
		{
			applyAutoDimPc(false);
			
			autoDimPcChanged = true;
		}
		else if (v == totalDimPcLabel)
		{
			totalDimPcCheck.toggle();
			applyTotalDimPc(false);
			
			totalDimPcChanged = true;
		}
		else if (v == totalDimPcCheck)
		{
			applyTotalDimPc(false);
			
			totalDimPcChanged = true;
		}
		else if (v == batteryPcLabel)
		{
			batteryPcCheck.toggle();
			applyBatteryPc(false);
			
			batteryLevelPcChanged = true;
		}
		else if (v == batteryPcCheck)
		{
			applyBatteryPc(false);
			
			batteryLevelPcChanged = true;
		}
		
		// One transaction per click; a click matched by none of the branches still begins and
		// commits a transaction with no writes.
		database.beginTransaction();
		try
		{
			// The else-if order mirrors the branches above; each boolean is stored as 1 or 0
			// through putLongSetting.
			if (showSecondChanged)
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_SHOWSECOND", showSecond ? 1 : 0);
			else if (hour12FormatChanged)
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_HR12FORMAT", hour12Format ? 1 : 0);
			else if (showDateChanged)
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_SHOWDATE", showDate ? 1 : 0);
			else if (showStatusBarChanged)
			{
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_SHOWSTATUSBAR", showStatusBar ? 1 : 0);
				
				if (showStatusBar)
					activity.scheduleMinuteTick();
			}
			else if (autoRunChanged)
			{
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_AUTORUN_EAB", autoRunOnScreenOff ? 1 : 0);
				// The AncServiceMain flag is set after the write, inside the try, so if
				// putLongSetting throws, the flag is not changed and the transaction is not marked
				// successful, though the field was already updated above.
				AncServiceMain.autoRunEnabled = autoRunOnScreenOff;
			}
			else if (autoDimChanged)
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_AUTODIM_EAB", autoDimEnabled ? 1 : 0);
			else if (totalDimChanged)
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_TOTALDIM_EAB", totalDimEnabled ? 1 : 0);
			else if (batteryLevelChanged)
			{
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_BATLVL_EAB", batteryLevelEnabled ? 1 : 0);
				AncServiceMain.batteryLevelEnabled = batteryLevelEnabled;
			}
			else if (autoRunPcChanged)
			{
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_AUTORUN_EAB_PC", autoRunPc ? 1 : 0);
				AncServiceMain.autoRunPcEnabled = autoRunPc;
			}
			else if (autoDimPcChanged)
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_AUTODIM_EAB_PC", autoDimPc ? 1 : 0);
			else if (totalDimPcChanged)
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_TOTALDIM_EAB_PC", totalDimPc ? 1 : 0);
			else if (batteryLevelPcChanged)
			{
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_BATLVL_EAB_PC", batteryLevelPc ? 1 : 0);
				AncServiceMain.batteryLevelPcEnabled = batteryLevelPc;
			}
			
			// Reached only when every write returned normally; endTransaction then commits, and
			// without this call it rolls back.
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}
		
	/**
	 * Menu and Back both toggle the menu through mainLayout and report the key as handled; any
	 * other key returns false so it passes on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean processed = false;
		
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
		{
			mainLayout.toggleMenu();
			processed = true;
		}
		
		return processed;
	}
	
	/**
	 * Sizes every row, then stacks them top to bottom with 1-pixel gradient lines between items
	 * and translucent tints behind the three groups.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		// Example at width 480: subItemWidth 471 and subItemWidthSmall 441.
		int subItemWidth = width - 9;
		int subItemWidthSmall = subItemWidth - smallMargin;
		int subItemWidthLarge = subItemWidth - largeMargin;
		
		// The interval button is measured first because its width sets the text column: a
		// 100-pixel button gives textAreaWidth 471 - 120 = 351, then 321 and 291 for the small and
		// large indents.
		autoDimIntervalButtonRow.measure();
		int textAreaWidth = subItemWidth - (int) (autoDimIntervalButtonRow.getWidth() * 1.2);
		int textAreaWidthSmall = textAreaWidth - smallMargin;
		int textAreaWidthLarge = textAreaWidth - largeMargin;
		
		showSecondLabelRow.measure();
		// Label width for the top section: three times the show-second label row's measured width,
		// capped at textAreaWidth; a 90-pixel row gives 270, kept because 270 is below 351.
		int halfTextAreaWidth = showSecondLabelRow.getWidth() * 3;
		if (textAreaWidth <= halfTextAreaWidth)
			halfTextAreaWidth = textAreaWidth;
		
		titleRow.setWidthExactly(subItemWidth);
		titleRow.measure();
		
		menuRow.setWidthExactly(subItemWidth);
		menuRow.measure();
		
		closeHintRow.setWidthExactly(halfTextAreaWidth);
		closeHintRow.measure();
		closeButtonRow.measure();
		
		endHintRow.setWidthExactly(halfTextAreaWidth);
		endHintRow.measure();
		endButtonRow.measure();
		
		endOnceHintRow.setWidthExactly(halfTextAreaWidth);
		endOnceHintRow.measure();
		stopOnceButtonRow.measure();
		
		skinLabelRow.measure();
		
		skinGalleryRow.setWidthExactly(subItemWidth);
		// The gallery row is fixed at 150 pixels high and the full item width.
		skinGalleryRow.setHeightExactly(150);
		skinGalleryRow.measure();
		
		showSecondLabelRow.setWidthExactly(halfTextAreaWidth);
		showSecondLabelRow.measure();
		showSecondCheckRow.measure();
		
		hour12LabelRow.setWidthExactly(halfTextAreaWidth);
		hour12LabelRow.measure();
		hour12CheckRow.measure();
		
		showDateLabelRow.setWidthExactly(halfTextAreaWidth);
		showDateLabelRow.measure();
		showDateCheckRow.measure();
		
		showStatusBarLabelRow.setWidthExactly(halfTextAreaWidth);
		showStatusBarLabelRow.measure();
		showStatusBarCheckRow.measure();
		
		// Group headers span the whole width rather than subItemWidth.
		powerDisconnectedHeaderRow.setWidthExactly(width);
		powerDisconnectedHeaderRow.measure();
		
		// Option labels take the small-indent text width and their sub-rows the large-indent
		// width, matching the x offsets used when they are placed below.
		autoRunLabelRow.setWidthExactly(textAreaWidthSmall);
		autoRunLabelRow.measure();
		autoRunCheckRow.measure();
		
		autoDimLabelRow.setWidthExactly(textAreaWidthSmall);
		autoDimLabelRow.measure();
		autoDimCheckRow.measure();
		
		autoDimIntervalLabelRow.setWidthExactly(textAreaWidthLarge);
		autoDimIntervalLabelRow.measure();
		autoDimLevelLabelRow.setWidthExactly(textAreaWidthLarge);
		autoDimLevelLabelRow.measure();
		autoDimLevelButtonRow.measure();
		
		totalDimLabelRow.setWidthExactly(textAreaWidthSmall);
		totalDimLabelRow.measure();
		totalDimCheckRow.measure();
		
		totalDimIntervalLabelRow.setWidthExactly(textAreaWidthLarge);
		totalDimIntervalLabelRow.measure();
		totalDimIntervalButtonRow.measure();
		
		batteryLabelRow.setWidthExactly(textAreaWidthSmall);
		batteryLabelRow.measure();
		batteryCheckRow.measure();
		
		batteryLevelLabelRow.setWidthExactly(textAreaWidthLarge);
		batteryLevelLabelRow.measure();
		batteryLevelButtonRow.measure();
		
		powerConnectedHeaderRow.setWidthExactly(width);
		powerConnectedHeaderRow.measure();
		
		autoRunPcLabelRow.setWidthExactly(textAreaWidthSmall);
		autoRunPcLabelRow.measure();
		autoRunPcCheckRow.measure();
		
		autoDimPcLabelRow.setWidthExactly(textAreaWidthSmall);
		autoDimPcLabelRow.measure();
		autoDimPcCheckRow.measure();
		
		autoDimIntervalPcLabelRow.setWidthExactly(textAreaWidthLarge);
		autoDimIntervalPcLabelRow.measure();
		autoDimIntervalPcButtonRow.measure();
		
		autoDimLevelPcLabelRow.setWidthExactly(textAreaWidthLarge);
		autoDimLevelPcLabelRow.measure();
		autoDimLevelPcButtonRow.measure();
		
		totalDimPcLabelRow.setWidthExactly(textAreaWidthSmall);
		totalDimPcLabelRow.measure();
		totalDimPcCheckRow.measure();
		
		totalDimIntervalPcLabelRow.setWidthExactly(textAreaWidthLarge);
		totalDimIntervalPcLabelRow.measure();
		totalDimIntervalPcButtonRow.measure();
		
		batteryPcLabelRow.setWidthExactly(textAreaWidthSmall);
		batteryPcLabelRow.measure();
		batteryPcCheckRow.measure();
		
		batteryLevelPcLabelRow.setWidthExactly(textAreaWidthLarge);
		batteryLevelPcLabelRow.measure();
		batteryLevelPcButtonRow.measure();
		
		// Fully transparent white, the start color of each gradient separator.
		int clear = Color.argb(0, 255, 255, 255);
		int splitLineThickness = 1;
		// Padding is a sixth of the date checkbox row height, minus 1: a 60-pixel row gives 60 / 3
		// / 2 - 1 = 9. With integer division, rows under 6 pixels give -1.
		int splitLinePadding = (showDateCheckRow.getHeight() / 3 / 2) - 1;
		
		// stack the rows top to bottom, separated by thin lines
		int top = 0;
		// placeAt, layoutPair and addGradientRect each return the y value below what they placed,
		// which becomes the next top.
		top = titleRow.placeAt(0, top);
		
		top = menuRow.placeAt(0, top);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(0, top, subItemWidth, closeHintRow, closeButtonRow);
		top += splitLinePadding;
		top = addGradientRect(0, top, width, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(0, top, subItemWidth, endHintRow, endButtonRow);
		top += splitLinePadding;
		top = addGradientRect(0, top, width, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(0, top, subItemWidth, endOnceHintRow, stopOnceButtonRow);
		top += splitLinePadding;
		top = addGradientRect(0, top, width, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		// The skin label's return value is not used; the gallery is placed at the label's bottom
		// plus padding instead.
		skinLabelRow.placeAt(0, top);
		top = skinGalleryRow.placeAt(0, skinLabelRow.getBottom() + splitLinePadding);
		top += splitLinePadding;
		top = addGradientRect(0, top, width, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(0, top, subItemWidth, showSecondLabelRow, showSecondCheckRow);
		top += splitLinePadding;
		top = addGradientRect(0, top, width, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(0, top, subItemWidth, hour12LabelRow, hour12CheckRow);
		top += splitLinePadding;
		top = addGradientRect(0, top, width, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(0, top, subItemWidth, showDateLabelRow, showDateCheckRow);
		top += splitLinePadding;
		top = addGradientRect(0, top, width, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(0, top, subItemWidth, showStatusBarLabelRow, showStatusBarCheckRow);
		top += splitLinePadding;
		// Tints the general section, from 0 to the running top, with a faint blue; it is drawn
		// only after its rows are placed because the extent is known only then.
		addSolidRect(0, 0, width, top, Color.argb(40, 0, 0, 255));
		
		top = powerDisconnectedHeaderRow.placeAt(0, top);
		top += splitLinePadding;
		// Power-disconnected option rows are inset by smallMargin, and their separators start
		// there and span subItemWidthSmall.
		top = ViewLayout.layoutPair(smallMargin, top, subItemWidth, autoRunLabelRow, autoRunCheckRow);
		top += splitLinePadding;
		top = addGradientRect(smallMargin, top, subItemWidthSmall, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(smallMargin, top, subItemWidth, autoDimLabelRow, autoDimCheckRow);
		top += splitLinePadding;
		// Interval and level rows sit further in, at largeMargin, under their option.
		top = ViewLayout.layoutPair(largeMargin, top, subItemWidth, autoDimIntervalLabelRow, autoDimIntervalButtonRow);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(largeMargin, top, subItemWidth, autoDimLevelLabelRow, autoDimLevelButtonRow);
		top += splitLinePadding;
		top = addGradientRect(smallMargin, top, subItemWidthSmall, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(smallMargin, top, subItemWidth, totalDimLabelRow, totalDimCheckRow);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(largeMargin, top, subItemWidth, totalDimIntervalLabelRow, totalDimIntervalButtonRow);
		top += splitLinePadding;
		top = addGradientRect(smallMargin, top, subItemWidthSmall, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(smallMargin, top, subItemWidth, batteryLabelRow, batteryCheckRow);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(largeMargin, top, subItemWidth, batteryLevelLabelRow, batteryLevelButtonRow);
		top += splitLinePadding;
		// Faint yellow tint for the power-disconnected group, given the header's bottom and the
		// running top.
		addSolidRect(0, powerDisconnectedHeaderRow.getBottom(), width, top, Color.argb(40, 255, 255, 0));
		
		top = powerConnectedHeaderRow.placeAt(0, top);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(smallMargin, top, subItemWidth, autoRunPcLabelRow, autoRunPcCheckRow);
		top += splitLinePadding;
		top = addGradientRect(smallMargin, top, subItemWidthSmall, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(smallMargin, top, subItemWidth, autoDimPcLabelRow, autoDimPcCheckRow);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(largeMargin, top, subItemWidth, autoDimIntervalPcLabelRow, autoDimIntervalPcButtonRow);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(largeMargin, top, subItemWidth, autoDimLevelPcLabelRow, autoDimLevelPcButtonRow);
		top += splitLinePadding;
		top = addGradientRect(smallMargin, top, subItemWidthSmall, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(smallMargin, top, subItemWidth, totalDimPcLabelRow, totalDimPcCheckRow);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(largeMargin, top, subItemWidth, totalDimIntervalPcLabelRow, totalDimIntervalPcButtonRow);
		top += splitLinePadding;
		top = addGradientRect(smallMargin, top, subItemWidthSmall, splitLineThickness, clear, Color.WHITE);
		top += splitLinePadding;
		
		top = ViewLayout.layoutPair(smallMargin, top, subItemWidth, batteryPcLabelRow, batteryPcCheckRow);
		top += splitLinePadding;
		top = ViewLayout.layoutPair(largeMargin, top, subItemWidth, batteryLevelPcLabelRow, batteryLevelPcButtonRow);
		top += splitLinePadding;
		// Faint green tint for the power-connected group, given its header's bottom and the
		// running top.
		addSolidRect(0, powerConnectedHeaderRow.getBottom(), width, top, Color.argb(40, 0, 255, 0));
		
		// Width comes from the spec, height from the stacked total, so the reported height grows
		// with the rows regardless of the height spec.
		setMeasuredDimension(width, top);
	}
	
	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute)
	{
		// The result goes to the interval label that activity.timePickerHolder last recorded. If that
		// is none of the four interval labels, the pick is dropped and nothing is saved or
		// rescheduled.
		if (activity.timePickerHolder.view == autoDimIntervalLabel)
		{
			// Picked hours and minutes become milliseconds: 1:30 gives (60 + 30) * 60 * 1000 =
			// 5,400,000. The largest pick, 23:59, gives 86,340,000, well within int range; 0:00
			// gives 0, which the label shows as (Disabled).
			autoDimInterval = (((hourOfDay * 60) + minute) * 60 * 1000);
			
			// The field is set before the transaction, so a write that throws leaves the in-memory
			// value changed while the stored row stays as it was.
			database.beginTransaction();
			try
			{
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_AUTODIM_INTV", autoDimInterval);
				
				database.setTransactionSuccessful();
			}
			finally
			{
				database.endTransaction();
			}
			
			// The label is refreshed only after the transaction has ended.
			autoDimIntervalLabel.setText(formatDuration(autoDimInterval));
			// MSG_AUTO_DIM_ON is resent only while auto dim is enabled. A change made while it is
			// off is stored but not scheduled until applyAutoDim runs with the box checked.
			if (autoDimEnabled)
				handler.sendWhatDelayed(AncActivity.MSG_AUTO_DIM_ON, autoDimInterval);
		}
		else if (activity.timePickerHolder.view == totalDimIntervalLabel)
		{
			// Same conversion as above, for the battery-side auto exit interval. MSG_TOTAL_DIM_ON is
			// resent only when that option is enabled.
			totalDimInterval = (((hourOfDay * 60) + minute) * 60 * 1000);
			
			// Each branch writes only its own key, in its own transaction.
			database.beginTransaction();
			try
			{
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_TOTALDIM_INTV", totalDimInterval);
				
				database.setTransactionSuccessful();
			}
			finally
			{
				database.endTransaction();
			}
			
			totalDimIntervalLabel.setText(formatDuration(totalDimInterval));
			// After a 0:00 pick the label reads (Disabled), yet an enabled option still gets
			// MSG_TOTAL_DIM_ON, posted with a delay of 0.
			if (totalDimEnabled)
				handler.sendWhatDelayed(AncActivity.MSG_TOTAL_DIM_ON, totalDimInterval);
		}
		else if (activity.timePickerHolder.view == autoDimIntervalPcLabel)
		{
			// Same conversion for the power-connected auto dim interval. MSG_AUTO_DIM_ON_PC is resent
			// only when autoDimPc is set.
			autoDimIntervalPc = (((hourOfDay * 60) + minute) * 60 * 1000);
			
			database.beginTransaction();
			try
			{
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_AUTODIM_INTV_PC", autoDimIntervalPc);
				
				database.setTransactionSuccessful();
			}
			finally
			{
				database.endTransaction();
			}
			
			autoDimIntervalPcLabel.setText(formatDuration(autoDimIntervalPc));
			if (autoDimPc)
				handler.sendWhatDelayed(AncActivity.MSG_AUTO_DIM_ON_PC, autoDimIntervalPc);
		}
		else if (activity.timePickerHolder.view == totalDimIntervalPcLabel)
		{
			// Same conversion for the power-connected auto exit interval. MSG_TOTAL_DIM_ON_PC is resent
			// only when totalDimPc is set.
			totalDimIntervalPc = (((hourOfDay * 60) + minute) * 60 * 1000);
			
			database.beginTransaction();
			try
			{
				// Stored under the _PC key, separate from the battery-side ACPK_TOTALDIM_INTV.
				SettingsDatabaseHelper.putLongSetting(database, "ACPK_TOTALDIM_INTV_PC", totalDimIntervalPc);
				
				database.setTransactionSuccessful();
			}
			finally
			{
				database.endTransaction();
			}
			
			totalDimIntervalPcLabel.setText(formatDuration(totalDimIntervalPc));
			if (totalDimPc)
				handler.sendWhatDelayed(AncActivity.MSG_TOTAL_DIM_ON_PC, totalDimIntervalPc);
		}
	}
}
