/*
 * Stores the arriving LifecycleDelegate on the host, runs b() on every pending entry in the host's
 * c, then empties c.
 */
package com.google.android.gms.dynamic;

import java.util.Iterator;

final class i implements f {
    private a_2 a;

    i(a_2 host) {
        this.a = host;
    }

    @Override
    public final void a(LifecycleDelegate lifecycleDelegate) {
        this.a.a = lifecycleDelegate;
        Iterator it = this.a.c.iterator();
        while (it.hasNext()) {
            ((p) it.next()).b();
        }
        this.a.c.clear();
        a_2.access$1500(this.a, null);
    }
}
