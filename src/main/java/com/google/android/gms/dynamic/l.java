/*
 * Holds onCreateView arguments and a FrameLayout container. b() asks the host's LifecycleDelegate
 * for its view and makes that view the container's sole child; a() returns 2.
 */
package com.google.android.gms.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class l implements p {
    private a_2 e;
    private FrameLayout a;
    private LayoutInflater b;
    private ViewGroup c;
    private Bundle d;

    l(a_2 host, FrameLayout frameLayout, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.e = host;
        this.a = frameLayout;
        this.b = layoutInflater;
        this.c = viewGroup;
        this.d = bundle;
    }

    @Override
    public final void b() {
        // Emptying the container first stops repeated runs from stacking several views.
        this.a.removeAllViews();
        this.a.addView(this.e.a.onCreateView(this.b, this.c, this.d));
    }

    @Override
    public final int a() {
        return 2;
    }
}
