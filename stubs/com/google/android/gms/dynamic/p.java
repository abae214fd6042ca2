// Stand-in for Google Play services' queued lifecycle action (dynamic.p, as
// dynamic/j, k, l, n, o implement it): a() is the lifecycle state it belongs to, b() runs it.
package com.google.android.gms.dynamic;

interface p {
    int a();

    void b();
}
