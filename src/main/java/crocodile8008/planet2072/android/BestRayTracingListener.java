/*
 * Copies a checkbox state into the global PlanetGame.bestRayTracing flag and passes it to
 * LevelUtils.setBooleanPref under the BEST_RAY_TRACING key.
 */
package crocodile8008.planet2072.android;

import android.widget.CompoundButton;

import app.level.LevelUtils;
import crocodile8008.planet2072.PlanetGame;

final class BestRayTracingListener implements CompoundButton.OnCheckedChangeListener {

    BestRayTracingListener(ActivityStart activity) {
    }

    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PlanetGame.bestRayTracing = isChecked;
        LevelUtils.setBooleanPref("BEST_RAY_TRACING", PlanetGame.bestRayTracing);
    }
}
