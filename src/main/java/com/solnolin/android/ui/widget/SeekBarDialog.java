/*
 * The constructor only stores its arguments; onCreate builds the views, so valueText and
 * closeButton stay null until the dialog is created. onCreate hands the dialog itself to
 * ProgressSeekBar. Each seek bar callback reaching the dialog first updates the stored progress
 * and the label, then goes on to the caller's listener.
 */
package com.solnolin.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

// A dialog with a seek bar, its value shown as a percentage, and a close button.
// Seek bar events are passed on to the given listener.

public class SeekBarDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
	{
	 /**
	  * TextButton needs a DialogActivity, so the label and close button are built from this field
	  * rather than from getContext().
	  */
	 DialogActivity context;
	 TextButton closeButton;
	 AutoSizeTextView  valueText;
	 SeekBar.OnSeekBarChangeListener actualListener;

	 /**
	  * width sets the padding in onCreate; max and progress seed the seek bar, and progress then
	  * tracks the latest value for the label.
	  */
	 int width, max, progress;

	 public SeekBarDialog( DialogActivity activity, int width, SeekBar.OnSeekBarChangeListener listener, int max, int initProgress, String title )
	 	{ // SeekBarDialog()
	 	 super( activity );
	     context = activity;
	 	 this.width = width;
	 	 this.actualListener = listener;
	 	 this.max = max;
	 	 progress = initProgress;
	 	 setTitle( title );
	 	} // SeekBarDialog()

     /**
      * Shows the raw progress with a percent sign, so it reads as a true percentage only when max
      * is 100; with max 50, progress 25 shows 25%.
      */
     private String formatProgress()
         { // formatProgress
          return String.valueOf( progress ) + "%";
         } // formatProgress

     @Override
     public void onClick( View view )
     	{ // onClick()
      	 // Only the close button is handled; clicks from any other view do nothing.
      	 if( view == closeButton )
     	 	dismiss();
     	} // onClick()

     @Override
     public void onCreate( Bundle savedInstanceState )
     	{ // onCreate()
     	 super.onCreate( savedInstanceState );
     	 // This local shadows the context field, so the layout and seek bar use the dialog's own
     	 // context.
     	 Context context = getContext();

     	 // Spacing is a twentieth of the width, capped at 20: width 300 gives 15, while width 600
     	 // gives 30, which is cut to 20.
     	 int buttonspacing = width / 20;
     	 if( buttonspacing > 20 )
     		 buttonspacing = 20;

     	 LinearLayout linearLayout = new LinearLayout( context );
         linearLayout.setOrientation( LinearLayout.VERTICAL );
     	 linearLayout.setPadding( buttonspacing, buttonspacing, buttonspacing, buttonspacing );
     	 linearLayout.setGravity( Gravity.CENTER_HORIZONTAL );

     	 // the current value as a percentage
     	 valueText = new AutoSizeTextView( this.context );
         // Shows the starting progress before any seek bar event arrives.
         valueText.setText( formatProgress() );
         valueText.setPadding( 0, 0, 0, buttonspacing );
         valueText.setGravity( Gravity.CENTER_HORIZONTAL );

         linearLayout.addView( valueText );
         
         ProgressSeekBar pSeek = new ProgressSeekBar( context, this, max, progress );
         pSeek.setPadding( 0, 0, 0, buttonspacing );
         
         linearLayout.addView( pSeek );
         // The label and seek bar use LinearLayout's defaults, which fill the width in a vertical
         // layout; the close button is kept to its natural size instead.
         LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT );

         closeButton = new TextButton( this.context );
         closeButton.setText( "Close" );
         closeButton.setOnClickListener( this );
         
         linearLayout.addView( closeButton, lparams );

         setContentView( linearLayout );
    	} // onCreate()

     @Override
     public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
     	{ // onProgressChanged()
  	 	 // Stored before the label is redrawn, since formatProgress reads this field.
  	 	 this.progress = progress;

  	     valueText.setText( formatProgress() );

     	 // Forwarded after the label update, so the listener runs with the new text already set;
     	 // actualListener must be non-null.
     	 actualListener.onProgressChanged( seekBar, progress, fromUser );
     	} // onProgressChanged()

     @Override
     public void onStartTrackingTouch( SeekBar seekBar )
     	{ // onStartTrackingTouch
     	 // Passed straight through; the dialog keeps no touch state of its own.
     	 actualListener.onStartTrackingTouch( seekBar );
     	} // onStartTrackingTouch

     @Override
     public void onStopTrackingTouch( SeekBar seekBar )
     	{ // onStopTrackingTouch
     	 actualListener.onStopTrackingTouch( seekBar );
     	} // onStopTrackingTouch
	} // SeekBarDialog
