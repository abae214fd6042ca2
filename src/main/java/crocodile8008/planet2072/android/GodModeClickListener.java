/*
 * Counts taps in the activity's shared secretTaps counter and, from the sixth tap on, flips the
 * global debug flag on every further tap.
 */
package crocodile8008.planet2072.android;

import android.view.View;
import android.widget.Toast;

import crocodile8008.planet2072.PlanetGame;

final class GodModeClickListener implements View.OnClickListener {
    private ActivityStart activity;

    GodModeClickListener(ActivityStart activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        ++activity.secretTaps;
        // The counter is incremented before the check, so tap 6 is the first to satisfy 6 > 5; a
        // short toast then shows the new flag value.
        if (activity.secretTaps > 5) {
            PlanetGame.debug = !PlanetGame.debug;
            Toast.makeText(activity.getApplicationContext(), "God mode: " + PlanetGame.debug, Toast.LENGTH_SHORT).show();
        }
    }
}
