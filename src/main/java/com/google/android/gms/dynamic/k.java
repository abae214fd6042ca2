/*
 * Keeps a saved-state Bundle so b() can pass it to onCreate on the host's LifecycleDelegate; a()
 * returns 1.
 */
package com.google.android.gms.dynamic;

import android.os.Bundle;

final class k implements p {
    private a_2 b;
    private Bundle a;

    k(a_2 host, Bundle savedInstanceState) {
        this.b = host;
        this.a = savedInstanceState;
    }

    @Override
    public final void b() {
        this.b.a.onCreate(this.a);
    }

    @Override
    public final int a() {
        return 1;
    }
}
