// Stand-in for Google Play services' deferred lifecycle host (dynamic.a, named a_2 by
// dynamic/i, j, k, l, n, o): the delegate once it exists (a), the saved state (b) and the
// lifecycle actions queued until the delegate exists (c).
package com.google.android.gms.dynamic;

import android.os.Bundle;

import java.util.LinkedList;

class a_2 {
    LifecycleDelegate a;
    Bundle b;
    final LinkedList<p> c = new LinkedList<p>();

    /** Sets the saved state; i clears it once the queued actions have run. */
    static void access$1500(a_2 host, Bundle savedState) {
        host.b = savedState;
    }
}
