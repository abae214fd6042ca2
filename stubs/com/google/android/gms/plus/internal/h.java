// Stand-in for Google Play services' Plus session settings (plus.internal.h, as plus/c.java names
// it): what a Plus client is made with.
package com.google.android.gms.plus.internal;

public final class h {
    final String accountName;
    final String[] scopes;
    final String[] visibleActivities;
    final String[] requiredFeatures;
    final String packageName;
    final String callingPackageName;
    final String applicationName;
    final PlusCommonExtras extras;

    public h(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures,
            String packageName, String callingPackageName, String applicationName, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.visibleActivities = visibleActivities;
        this.requiredFeatures = requiredFeatures;
        this.packageName = packageName;
        this.callingPackageName = callingPackageName;
        this.applicationName = applicationName;
        this.extras = extras;
    }
}
