// Stand-in for part of the ads SDK, which is not rebuilt here (see README).
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * An ad request: it only collects the test device ids it is given.
 */
public class d_2 {
    /** The id that stands for an emulator. */
    public static final String a_3 = "emulator";

    final Set<String> testDevices = new HashSet<String>();

    public void a(String testDevice) {
        testDevices.add(testDevice);
    }
}
