// Stand-in for Google Play services' (Mobile Ads) AdView, which cannot be had here: a banner-sized
// view showing a plain "Ad" placeholder. loadAd reports onAdLoaded on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
    }

    /** The placeholder serves no network ad, so the unit id is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * In this stub the size may be set again; the library's AdView throws IllegalStateException
     * once a size is already set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The placeholder is ready at once; the listener hears of it on the main looper, as with a real load. */
    public void loadAd(AdRequest adRequest) {
        // Reports a load even when no size or unit id was set, where the library's AdView throws
        // IllegalStateException.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) adListener.onAdLoaded();
            }
        });
    }

    /** Nothing refreshes in the placeholder, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    /** A load still pending is not reported after this. */
    public void destroy() {
        destroyed = true;
    }

    /** Takes the ad size in dp, within what the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (adSize.width * density), widthMeasureSpec);
        int height = resolveSize((int) (adSize.height * density), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
