/*
 * A full-screen overlay that MainLayout.refreshLayout shows when
 * ClockSettingsMenu.updateNotesCounter is 0. It holds a title, an HTML body with a tappable link,
 * and a Close button. Close stores 1 under ACPK_UPD_NOTES_CNTR, hides the overlay and resumes the
 * clock that refreshLayout paused. onMeasure stacks the three pieces, centered, and records the
 * rectangle that draw strokes as a rounded border.
 */
package com.solnolin.anclock.main;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;

import com.solnolin.android.ui.widget.AutoSizeTextView;
import com.solnolin.android.ui.widget.BorderedLayout;
import com.solnolin.android.ui.widget.TextButton;
import com.solnolin.android.ui.widget.ViewLayout;

/**
 * The {@code UpdateNotesView} class is a layout that presents descriptive
 * notes about this version.
 */
class UpdateNotesView extends BorderedLayout
implements View.OnClickListener {

  AncActivity activity;
  MainLayout parentLayout;
  AutoSizeTextView titleView;
  /**
   * Recomputed on every measure; draw uses whatever the last measure left here.
   */
  RectF borderBounds = new RectF();
  AutoSizeTextView bodyView;
  TextButton closeButton;

  /**
   * Stroke-only, so the dark background shows inside the border.
   */
  Paint borderPaint;

  ViewLayout titleSlot;
  ViewLayout bodySlot;
  ViewLayout closeSlot;

  /**
   * Constructs the update notes view.
   *
   * @param _context The main activity.
   * @param _parent The main layout.
   */
  public UpdateNotesView(AncActivity _context, MainLayout _parent) {
    super(_context);

    activity = _context;
    parentLayout = _parent;
    setBackgroundColor(Color.rgb(0,0,20));

    borderPaint = new Paint();
    borderPaint.setColor(Color.rgb(27,199,4));
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(3f);

    titleView = new AutoSizeTextView(_context,2.0f);
    titleView.setBackgroundColor(Color.rgb(123, 88, 66));
    titleView.setText(" Update Notes ");
    titleView.setGravity(Gravity.CENTER);
    titleSlot = addTrackedText(titleView);

    bodyView = new AutoSizeTextView(_context);
    bodyView.setSingleLine(false);
    bodyView.setLinkTextColor(Color.CYAN);
    bodyView.setText(Html.fromHtml ("This version has added a photo frame feature.&nbsp; However, there are some instability issues "+
      	                            "and sometimes the app may abort.&nbsp; It won't harm your data and please just re-run the app.&nbsp; "+
                                    "We are sorry if this causes inconvenience.<br><br>"+
    		                        "Examplesoft also proudly releases a secure data vault app that will encrypt and store your private information "+
                                    "like passwords and bank information.&nbsp; For details, please click: "+
      	                            "<br><br><a href=\"market://details?id=com.example.vault\">PowerLookup Password Vault</a><br>"));
    // Without a movement method the link is drawn but does not respond to taps.
    bodyView.setMovementMethod(LinkMovementMethod.getInstance());
    bodySlot = addTrackedText(bodyView);

    closeButton = new TextButton(_context);
    closeButton.setOnClickListener(this);
    closeButton.setText("Close");
    closeSlot = addTrackedButton(closeButton);
  }

  @Override
  public void draw(Canvas canvas) {
    // The border is drawn after the children so it lies on top; borderBounds is set in onMeasure.
    super.draw(canvas);
    // Drawn after super.draw so the border lies over the children.
    canvas.drawRoundRect(borderBounds, 10.0f, 10.0f, borderPaint);
  }

  /**
   * Reacts to the user closing the update notes.
   *
   * @param view The clicked button view.
   */
  public void onClick(View view) {

    if (view == closeButton) {

      // Uses the activity's shared database opened in onCreate. The write commits only if the put
      // returns normally, and the transaction is ended even if the put throws.
      SQLiteDatabase db = activity.database;
      db.beginTransaction();
      try {
        SettingsDatabaseHelper.putLongSetting(db, "ACPK_UPD_NOTES_CNTR", 1L);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }

      setVisibility(View.INVISIBLE);
      parentLayout.clockView.onResume();

    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int totalWidth;
    int totalHeight;
    float outerPad;
    float lineHeight;
    int basePad;
    int linePad;
    int availableWidth;
    int availableHeight;

    totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    totalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

    // Spacing comes from the static activity set in AncActivity.onCreate, so that must run before
    // any measure. One text width is the horizontal unit and one text height the vertical gap,
    // both truncated to ints.
    outerPad = AncActivity.activity.getTextWidth();
    lineHeight = AncActivity.activity.getTextHeight();
    basePad = (int) outerPad;
    linePad = (int) lineHeight;
    availableWidth = totalWidth - 0;

    titleSlot.measure();

    closeSlot.measure();

    // This is the height of everything except the body: title, button and three gaps (above the
    // body, above the button, and below the button for the border).
    int fixedHeight = titleSlot.getHeight() + linePad + linePad + closeSlot.getHeight() + linePad;
    availableHeight = totalHeight - fixedHeight;

    // Narrow the body step by step until it fits.
    for (int reduceCounter = 60 ; reduceCounter > 20 ; reduceCounter -= 10) {
      // With a text width of 10 px the body is tried at 600, 500, 400, then 300 px wide, and the
      // first width whose measured size fits is kept. If none fits, the 300 px measurement stays
      // and may overflow.
      bodySlot.setWidthExactly((int)(outerPad * reduceCounter));
      bodySlot.setHeightUnspecified();
      bodySlot.measure();
      if (bodySlot.getWidth() <= availableWidth && bodySlot.getHeight() <= availableHeight)
        break;
    }

    // Compute the border height and width.
    int borderWidth = basePad + (bodySlot.getWidth() + basePad);
    // The border pads the body by basePad on each side, and x centers it. For example, a 720 px
    // view, a 500 px body and basePad 10 give borderWidth 520 and x 100. Both x and y clamp to 0
    // when the content is larger than the view.
    int x = (availableWidth - borderWidth) / 2;
    int y = (totalHeight - fixedHeight - bodySlot.getHeight()) / 2;
    if (x < 0)
      x = 0;
    if (y < 0)
      y = 0;

    // Place the slots.
    int bottom = titleSlot.placeAt((availableWidth - titleSlot.getWidth()) / 2, y);
    // Each slot goes one linePad below the value returned for the previous slot, which is used as
    // its bottom edge.
    bottom = bodySlot.placeAt((availableWidth - bodySlot.getWidth()) / 2, bottom + linePad);
    bottom = closeSlot.placeAt((availableWidth - closeSlot.getWidth()) / 2, bottom + linePad);
    // The border runs from y to one gap below the button. The title and button are centered on
    // their own widths, not on the border.
    borderBounds.set(x, y, x + borderWidth, bottom + linePad);

    // Takes the whole size offered; MainLayout gives it the full screen.
    setMeasuredDimension(totalWidth, totalHeight);
  }
}
