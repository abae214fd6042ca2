/*
 * Launches the game activity with a request to restore from the saved bundle, then plays the
 * select sound when sound is on and a sound manager exists.
 */
package crocodile8008.planet2072.android;

import android.content.Intent;
import android.view.View;

import crocodile8008.planet2072.PlanetGame;

final class ResumeSavedClickListener implements View.OnClickListener {
    private ActivityStart activity;

    ResumeSavedClickListener(ActivityStart activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        Intent startIntent = new Intent(activity, AndroidLauncher.class);
        startIntent.putExtra("needFromSaveBundle", true);
        // Unlike a level list tap, no one-based level number is passed here; -1 is sent instead.
        startIntent.putExtra("lvlNum", -1);
        activity.startActivity(startIntent);
        if (PlanetGame.soundOn
            && App.getInstance().soundManager != null) {
            App.getInstance().soundManager.playSelect();
        }
    }
}
