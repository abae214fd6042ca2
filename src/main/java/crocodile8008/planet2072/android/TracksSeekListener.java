/*
 * Ties a slider to the global PlanetGame.trailLength value. Each progress change updates the value
 * and its label at once, while the TracksQ int preference is written only when the user lets go.
 */
package crocodile8008.planet2072.android;

import android.widget.SeekBar;
import android.widget.TextView;

import app.level.LevelUtils;
import crocodile8008.planet2072.PlanetGame;

final class TracksSeekListener implements SeekBar.OnSeekBarChangeListener {
    private ActivityStart activity;
    private final TextView label;

    TracksSeekListener(ActivityStart activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is offset by 10, so progress 0 gives a trail length of 10 and progress 40 gives
        // 50.
        PlanetGame.trailLength = seekBar.getProgress() + 10;
        label.setText(activity.getString(R.string.set_tq) + ": " + PlanetGame.trailLength);
    }

    @Override public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override public final void onStopTrackingTouch(SeekBar seekBar) {
        // Writing only on release avoids one preference write per slider step.
        LevelUtils.setIntPref("TracksQ", PlanetGame.trailLength);
    }
}
