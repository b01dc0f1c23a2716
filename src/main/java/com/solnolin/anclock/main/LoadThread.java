/*
 * Gets the next photo file from a FileWalker on a worker thread and posts it in a LoadResult as
 * MSG_PHOTO_GET_RETURN to the activity handler. Errors are not thrown; they are stored in the
 * result's label.
 */
package com.solnolin.anclock.main;

import android.os.Message;

import com.solnolin.android.file.eui.walker.FileWalker;
import com.solnolin.android.file.eui.walker.Label;
import com.solnolin.android.ui.widget.ActivityHandler;

class LoadThread extends Thread {
	
	@Override
	public void run() {

		final LoadResult result = new LoadResult();
		final Label initMessage = new Label();
		
		try {
			result.file = this.walker.next();
		} catch (Exception ex) {
			// On any exception the file stays null and the label carries the code and the
			// exception text.
			initMessage.set("PWER0083", ex.toString());
		}
		
		result.log = initMessage;
		
		// send result to main handler
		final Message message = new Message();
		message.what = AncActivity.MSG_PHOTO_GET_RETURN;
		message.obj = result;
		// An interrupted thread posts nothing; interrupted() also clears the flag.
		if(interrupted() == false) {
			this.handler.sendWithId(message);	
		}
	}

	LoadThread(ActivityHandler handler, FileWalker walker) {
		super();
		this.handler = handler;
		this.walker = walker;
	}
	
	ActivityHandler handler;
	FileWalker walker;
}
