package com.solnolin.android.ui.widget;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * A process-wide static map from string keys to Drawables. get returns null for a missing key, and
 * put returns the drawable it replaced, or null.
 */
public class DrawableCache {
	public static Map drawables = new HashMap();
	
	public static Drawable getDrawable(String key) {
		return (Drawable)drawables.get(key);
	}
	
	public static Drawable putDrawable(String key, Drawable drawable) {
		return (Drawable)drawables.put(key, drawable);
	}
}
