/*
 * Holds the arguments of one onInflate call. b() forwards them to the LifecycleDelegate in the
 * host's a, so that field must be set first, and a() returns 0.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;

final class j implements p {
    private a_2 d;
    private Activity a;
    private Bundle b;
    private Bundle c;

    j(a_2 host, Activity activity, Bundle bundle, Bundle bundle2) {
        this.d = host;
        this.a = activity;
        this.b = bundle;
        this.c = bundle2;
    }

    @Override
    public final void b() {
        this.d.a.onInflate(this.a, this.b, this.c);
    }

    @Override
    public final int a() {
        return 0;
    }
}
