package com.google.ads;

/**
 * Stand-in for the ads SDK's banner size, which is not rebuilt here: a width and height in dp.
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
