/*
 * Sets the start activity's panelState to 1, refreshes its views through updateViews, and plays
 * the select sound when sound is on and a sound manager exists.
 */
package crocodile8008.planet2072.android;

import android.view.View;

import crocodile8008.planet2072.PlanetGame;

final class ModeOneClickListener implements View.OnClickListener {
    private ActivityStart activity;

    ModeOneClickListener(ActivityStart activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        activity.panelState = 1;
        activity.updateViews();
        if (PlanetGame.soundOn
            && App.getInstance().soundManager != null) {
            App.getInstance().soundManager.playSelect();
        }
    }
}
