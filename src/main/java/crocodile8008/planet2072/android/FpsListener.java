/*
 * Copies a checkbox state into the global PlanetGame.showFps flag and passes it to
 * LevelUtils.setBooleanPref under the FPS key.
 */
package crocodile8008.planet2072.android;

import android.widget.CompoundButton;

import app.level.LevelUtils;
import crocodile8008.planet2072.PlanetGame;

final class FpsListener implements CompoundButton.OnCheckedChangeListener {

    FpsListener(ActivityStart activity) {
    }

    @Override  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PlanetGame.showFps = isChecked;
        LevelUtils.setBooleanPref("FPS", PlanetGame.showFps);
    }
}
