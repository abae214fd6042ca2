/*
 * Copies a checkbox state into the global PlanetGame.explosions flag and passes it to
 * LevelUtils.setBooleanPref under the EXPLOSIONS key.
 */
package crocodile8008.planet2072.android;

import android.widget.CompoundButton;

import app.level.LevelUtils;
import crocodile8008.planet2072.PlanetGame;

final class ExplosionsListener implements CompoundButton.OnCheckedChangeListener {

    ExplosionsListener(ActivityStart activity) {
    }

    @Override  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PlanetGame.explosions = isChecked;
        LevelUtils.setBooleanPref("EXPLOSIONS", PlanetGame.explosions);
    }
}
