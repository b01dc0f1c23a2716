package com.solnolin.android.ui.widget;

import android.app.Activity;

public class AdBannerLoader extends com.google.ads.h {
    public AdBannerLoader(Activity _Activity) {
    	// Passes the activity, a base-class constant and a fixed string.
    	super(_Activity, com.google.ads.g.b, "YOUR_AD_UNIT_ID");
    }
}
