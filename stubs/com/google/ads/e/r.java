// Stand-in for part of the ads SDK, which is not rebuilt here (see README).
package com.google.ads.e;

import com.google.ads.ar;

/**
 * Keeps what it is given.
 */
public class r {
    protected final ar a;

    public r(ar arVar) {
        a = arVar;
    }
}
