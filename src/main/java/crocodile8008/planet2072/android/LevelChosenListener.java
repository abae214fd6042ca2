/*
 * Receives a state event from the game, stores it and the level played in ActivityStart's static
 * fields, then closes the launcher.
 */
package crocodile8008.planet2072.android;

import crocodile8008.planet2072.StateListener;

final class LevelChosenListener implements StateListener {
    private AndroidLauncher launcher;

    LevelChosenListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override public final void onStateChanged(int event) {
        ActivityStart.pendingLevelResult = event;
        // An explicit start level wins; -1 means none was given, so the session's level number is
        // used.
        ActivityStart.currentLevel = launcher.startLevel != -1
                ? launcher.startLevel
                : launcher.game.session.levelNumber;
        launcher.finish();
    }
}
