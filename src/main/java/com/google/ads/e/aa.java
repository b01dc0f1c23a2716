/*
 * Adds nothing to r; its constructor only forwards the ar argument.
 */
package com.google.ads.e;

import com.google.ads.ar;

public class aa extends r {
    public aa(ar arVar) {
        super(arVar);
    }
}
