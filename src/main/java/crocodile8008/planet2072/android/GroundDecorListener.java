/*
 * Copies a checkbox state into the global PlanetGame.groundDecor flag and passes it to
 * LevelUtils.setBooleanPref under the GROUND_DECOR key.
 */
package crocodile8008.planet2072.android;

import android.widget.CompoundButton;

import app.level.LevelUtils;
import crocodile8008.planet2072.PlanetGame;

final class GroundDecorListener implements CompoundButton.OnCheckedChangeListener {

    GroundDecorListener(ActivityStart activity) {
    }

    @Override  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PlanetGame.groundDecor = isChecked;
        LevelUtils.setBooleanPref("GROUND_DECOR", PlanetGame.groundDecor);
    }
}
