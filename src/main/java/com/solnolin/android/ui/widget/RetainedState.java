package com.solnolin.android.ui.widget;

import android.database.sqlite.SQLiteDatabase;

/**
 * Filled by DialogActivity.retainState to carry the open database to the next instance, which
 * onCreate reads back.
 */
class RetainedState {
	final DialogActivity activity;
	SQLiteDatabase database;

	RetainedState(DialogActivity activity) {
		this.activity = activity;
	}
}
