/*
 * Calls onStart on the host's LifecycleDelegate when b() runs; a() returns 4.
 */
package com.google.android.gms.dynamic;

final class n implements p {
    private a_2 a;

    n(a_2 host) {
        this.a = host;
    }

    @Override
    public final void b() {
        this.a.a.onStart();
    }

    @Override
    public final int a() {
        return 4;
    }
}
