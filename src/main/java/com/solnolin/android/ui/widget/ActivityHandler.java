/*
 * Stamps each outgoing message with the owning activity's instanceId in arg1 and sends every
 * handled message to the current DialogActivity.instance. Its dispatchMessage drops messages whose
 * id does not match, so messages queued by an earlier activity instance are ignored.
 */
package com.solnolin.android.ui.widget;

import android.os.Handler;
import android.os.Message;

public class ActivityHandler extends Handler {

	final DialogActivity activity;

	public ActivityHandler(DialogActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean sendWhat(int what) {
		Message msg = new Message();
		msg.arg1 = activity.instanceId;
		msg.what = what;
		return sendMessage(msg);
	}
    
	public boolean sendWhatDelayed(int what, long delay) {
		Message msg = new Message();
		msg.arg1 = activity.instanceId;
		msg.what = what;
		return sendMessageDelayed(msg, delay);
	}

	/**
	 * Overwrites any arg1 the caller had set.
	 */
	public boolean sendWithId(Message msg) {
		msg.arg1 = activity.instanceId;
		return sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		DialogActivity.instance.dispatchMessage(msg);
	}
}
