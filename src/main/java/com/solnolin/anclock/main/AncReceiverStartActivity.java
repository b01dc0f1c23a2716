/*
 * Launches AncActivity on any broadcast this receiver gets, without checking the intent's action.
 */
package com.solnolin.anclock.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AncReceiverStartActivity extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Intent myActivity = new Intent(context, AncActivity.class);
    // NEW_TASK is required to start an activity from a receiver's non-activity context. CLEAR_TOP
    // reuses an AncActivity already in the task and clears anything above it, instead of stacking
    // a new copy.
    myActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity( myActivity);

  }
}
