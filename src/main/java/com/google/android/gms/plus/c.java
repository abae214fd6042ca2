/*
 * Creates the Plus client. a() builds an e from the context, looper and both callbacks, and
 * configures it with an h built from the settings and the options; getPriority() returns 2.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api.a;
import com.google.android.gms.common.api.Api.b;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.internal.jg;
import com.google.android.gms.plus.Plus.PlusOptions;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.e;
import com.google.android.gms.plus.internal.h;

final class c implements b {
    c() {
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final a a(Context context, Looper looper, jg settings, Object specOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // specOptions must be null or a PlusOptions, or this cast throws ClassCastException.
        PlusOptions plusOptions = (PlusOptions) specOptions;
        // With null options, a PlusOptions built from (byte) 0 supplies a. The entries of a become
        // the third String[] argument. The package name is passed twice, and null and a new
        // PlusCommonExtras fill the remaining slots.
        return new e(context, looper, connectionCallbacks, connectionFailedListener, new h(settings.hm(), settings.hp(), (String[]) (plusOptions == null ? new PlusOptions((byte) 0) : plusOptions).a.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()));
    }
}
