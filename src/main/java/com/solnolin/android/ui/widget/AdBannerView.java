/*
 * Passes the activity, a fixed library field and a unit-id string straight to the superclass
 * constructor.
 */
package com.solnolin.android.ui.widget;

import android.app.Activity;

public class AdBannerView extends com.google.ads.h {
    public AdBannerView(Activity activity) {
    	super(activity, com.google.ads.g.b, "YOUR_AD_UNIT_ID");
    }
}
