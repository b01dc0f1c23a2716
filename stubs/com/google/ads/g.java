// Stand-in for part of the ads SDK, which is not rebuilt here (see README).
package com.google.ads;

/**
 * An ad size: a width and height in dp.
 */
public class g {
    /** The banner size. */
    public static final g b = new g(320, 50);

    final int width;
    final int height;

    g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
