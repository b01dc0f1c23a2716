package com.solnolin.android.ui.widget;

import com.google.ads.d_2;

public class AdBannerView extends d_2 {
    public AdBannerView() {
        // Two values are passed to the base, in this order.
        super.a(d_2.a_3);
        super.a("YOUR_TEST_DEVICE_ID");
    }
}
