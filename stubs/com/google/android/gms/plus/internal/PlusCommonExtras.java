// Stand-in for Google Play services' PlusCommonExtras (plus.internal), which plus/c.java passes to h.
package com.google.android.gms.plus.internal;

public final class PlusCommonExtras {
    public PlusCommonExtras() {
    }
}
