/*
 * Starts the game for a tapped level list entry when that level is open locally, then plays the
 * select sound if sound is on and a sound manager exists.
 */
package crocodile8008.planet2072.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import crocodile8008.planet2072.PlanetGame;

final class LevelItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityStart activity;

    LevelItemClickListener(ActivityStart activity) {
        this.activity = activity;
    }

    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions are zero-based: with loadLocalLevel() returning 3, positions 0 to 2 start a
        // game and position 3 onward is ignored.
        if (position < ActivityStart.loadLocalLevel()) {
            // Game strings are loaded before the launcher activity is started.
            activity.loadGameStrings();

            Intent startIntent = new Intent(activity, AndroidLauncher.class);
            // The launcher gets a one-based level number, so position 0 starts level 1.
            startIntent.putExtra("lvlNum", position + 1);
            activity.startActivity(startIntent);
            activity.panelState = 0;
            if (PlanetGame.soundOn
                && App.getInstance().soundManager != null) {
                App.getInstance().soundManager.playSelect();
            }
        }
    }
}
