/*
 * Copies a checkbox state into the global PlanetGame.soundOn flag and passes it to
 * LevelUtils.setBooleanPref under the sound key.
 */
package crocodile8008.planet2072.android;

import android.widget.CompoundButton;

import app.level.LevelUtils;
import crocodile8008.planet2072.PlanetGame;

final class SoundListener implements CompoundButton.OnCheckedChangeListener {

    SoundListener(ActivityStart activity) {
    }

    @Override  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PlanetGame.soundOn = isChecked;
        LevelUtils.setBooleanPref("sound", PlanetGame.soundOn);
    }
}
