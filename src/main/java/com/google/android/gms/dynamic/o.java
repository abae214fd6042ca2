/*
 * Calls onResume on the host's LifecycleDelegate when b() runs; a() returns 5.
 */
package com.google.android.gms.dynamic;

final class o implements p {
    private a_2 a;

    o(a_2 host) {
        this.a = host;
    }

    @Override
    public final void b() {
        this.a.a.onResume();
    }

    @Override
    public final int a() {
        return 5;
    }
}
