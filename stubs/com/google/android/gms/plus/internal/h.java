// Stand-in for Google Play services' Plus session settings (plus.internal.h, as plus/c.java names
// it): what a Plus client is made with.
package com.google.android.gms.plus.internal;

public final class h {
    /**
     * Stores nothing, unlike the library's session.
     */
    public h(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures,
            String packageName, String callingPackageName, String applicationName, PlusCommonExtras extras) {
    }
}
