// Stand-in for Google Play services' Plus: the API and login scope the sign-in asks for, and the
// PlusOptions that plus/c.java reads.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public final class Plus {
    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    private Plus() {
    }

    public static final class PlusOptions {
        /** The app activity types the client may write; none by default. */
        final Set<String> a = new HashSet<String>();

        /** The default options (the byte only picks this form, as plus/c.java calls it). */
        PlusOptions(byte unused) {
        }
    }
}
