// Stand-in for Google Play services' (Mobile Ads) AdListener: told when an AdView has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
