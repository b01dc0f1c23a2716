/*
 * Starts AncServiceMain whenever any broadcast reaches this receiver, without checking the
 * intent's action.
 */
package com.solnolin.anclock.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AncReceiverBoot extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Intent myActivity = new Intent(context, AncServiceMain.class);
    context.startService(myActivity);
  }
}
