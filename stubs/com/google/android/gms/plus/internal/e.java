// Stand-in for Google Play services' Plus client (plus.internal.e, as plus/c.java names it): the
// Api.a that plus/c.java makes from the session settings.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class e implements Api.a {
    /**
     * Drops all arguments; the library client connects using them.
     */
    public e(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener, h session) {
    }
}
