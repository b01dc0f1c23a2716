package com.solnolin.android.ui.widget;

import android.graphics.RectF;

/**
 * A RectF subclass with only the no-argument constructor, so it starts at (0, 0, 0, 0).
 */
public class WinRectF extends RectF {
    public WinRectF() {
        super();
    }
}
