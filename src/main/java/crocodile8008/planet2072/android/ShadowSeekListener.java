/*
 * Ties a slider to the global PlanetGame.lightRays value. Each progress change updates the value
 * and its label at once, while the ShadQ int preference is written only when the user lets go.
 */
package crocodile8008.planet2072.android;

import android.widget.SeekBar;
import android.widget.TextView;

import app.level.LevelUtils;
import crocodile8008.planet2072.PlanetGame;

final class ShadowSeekListener implements SeekBar.OnSeekBarChangeListener {
    private ActivityStart activity;
    private final TextView label;

    ShadowSeekListener(ActivityStart activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is offset by 450, so progress 0 gives 450 and progress 50 gives 500.
        PlanetGame.lightRays = seekBar.getProgress() + 450;
        label.setText(activity.getString(R.string.set_sq) + ": " + PlanetGame.lightRays);
    }

    @Override public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override public final void onStopTrackingTouch(SeekBar seekBar) {
        // Writing only on release avoids one preference write per slider step.
        LevelUtils.setIntPref("ShadQ", PlanetGame.lightRays);
    }
}
