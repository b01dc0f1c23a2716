// Stand-in for part of the ads SDK, which is not rebuilt here (see README).
package com.google.ads;

/**
 * Only lets the code that names it compile.
 */
public class ar {
}
