// Stand-in for Google Play services' Api: names a service for GoogleApiClient.Builder.addApi.
// a is a service's client and b the factory that makes one (the shapes plus/c.java uses).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.jg;

public final class Api {
    public Api() {
    }

    public interface a {
    }

    public interface b {
        a a(Context context, Looper looper, jg settings, Object options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);

        int getPriority();
    }
}
