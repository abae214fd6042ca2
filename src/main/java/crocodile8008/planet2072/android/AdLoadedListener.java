/*
 * When an ad finishes loading, attaches the activity's ad view to a container layout held only
 * through a weak reference, so this listener does not keep that layout alive.
 */
package crocodile8008.planet2072.android;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;

final class AdLoadedListener extends AdListener {
    private ActivityStart activity;
    private final WeakReference layoutRef;

    AdLoadedListener(ActivityStart activity, WeakReference layoutContainer) {
        this.activity = activity;
        layoutRef = layoutContainer;
    }

    @Override public final void onAdLoaded() {
       FrameLayout layout = (FrameLayout) layoutRef.get();
       // A collected layout means the load event is ignored.
       if (layout != null) {
           // Adding only into an empty container keeps repeated load events from adding the ad
           // view twice.
           if(layout.getChildCount() == 0) {
               layout.addView(activity.adView);
           }
       }
    }
}
