// Stand-in for Google Play services' delegate-created listener (dynamic.f, as
// dynamic/i implements it): a(delegate) is told when the delegate exists.
package com.google.android.gms.dynamic;

interface f {
    void a(LifecycleDelegate delegate);
}
