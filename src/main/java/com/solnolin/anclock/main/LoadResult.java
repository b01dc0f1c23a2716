/*
 * Carries the photo file found by LoadThread, null on failure, and a label with any error back to
 * the activity handler.
 */
package com.solnolin.anclock.main;

import com.solnolin.android.file.eui.walker.Label;

import java.io.File;

class LoadResult {
	File file;
	Label log = new Label();
}
