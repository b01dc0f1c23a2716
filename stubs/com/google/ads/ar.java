package com.google.ads;

/**
 * Stand-in for a class of the ads SDK, which is not rebuilt here: it only lets the code that
 * names it compile.
 */
public class ar {
}
