package com.google.ads.e;

import com.google.ads.ar;

/**
 * Stand-in for a class of the ads SDK, which is not rebuilt here: it keeps what it is given.
 */
public class r {
    protected final ar a;

    public r(ar arVar) {
        a = arVar;
    }
}
