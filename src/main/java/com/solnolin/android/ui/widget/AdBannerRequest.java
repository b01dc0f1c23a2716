/*
 * An ad request built already registered for the emulator and one test device id.
 */
package com.solnolin.android.ui.widget;

import com.google.ads.d_2;

public class AdBannerRequest extends d_2 {
    public AdBannerRequest() {
        super.a(d_2.a_3);
        super.a("YOUR_TEST_DEVICE_ID");
    }
}
