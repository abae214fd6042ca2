/*
 * Handles the result of opening a saved-games snapshot. On success it reads the first byte of the
 * contents as a level and reconciles it with the locally stored level. It then passes both levels
 * to unlockLevelAchievements. Progress and debug details are shown through
 * ActivityStart.showMessage, and a failed open only shows the failure string.
 */
package crocodile8008.planet2072.android;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots;

import crocodile8008.planet2072.android.util.AppLog;

final class SnapshotOpenCallback implements ResultCallback {
    private ActivityStart activity;

    SnapshotOpenCallback(ActivityStart activity) {
        this.activity = activity;
    }

    @Override public final void onResult(Result r) {
        Snapshots.OpenSnapshotResult openSnapshotResult = (Snapshots.OpenSnapshotResult) r;
        AppLog.info("openSnapshotResult status: " + openSnapshotResult.getStatus());
        if (openSnapshotResult.getStatus().isSuccess()) {
            ActivityStart.showMessage(activity, activity.getString(R.string.saved_games_load_success), false);
            // level -1 remains when the snapshot contents can't be read
            byte[] loadedData = new byte[10];
            loadedData[0] = -1;
            try {
                // readFully replaces the placeholder array. If it throws, index 0 keeps -1. If it
                // returns an empty array, the message line below throws and is caught, leaving
                // that empty array in loadedData.
                loadedData = openSnapshotResult.getSnapshot().getSnapshotContents().readFully();
                String saveData = "loaded data: " + loadedData[0]
                        + "  bytes len: " + loadedData.length
                        + "  metadata: " + openSnapshotResult.getSnapshot().getMetadata().getDescription();

                saveData += "\nlvlFromCloud: " + loadedData[0];
                ActivityStart.showMessage(activity, saveData, true);
                AppLog.info("savedGamesLoad data: " + loadedData + "  len: " + loadedData.length);
            } catch (Exception e) {
               ActivityStart.showMessage(activity, "Exception reading snapshot: " + e.getMessage(), true);
            }

            // A null or empty array gives level 0; otherwise the first byte is used as a signed
            // value from -128 to 127.
            activity.cloudLevel = loadedData == null || loadedData.length == 0 ? 0 : (int) loadedData[0];
            final int localLevel = ActivityStart.loadLocalLevel();
            // A higher cloud level is adopted locally and shown. A lower one gets overwritten with
            // the local level, unless the contents could not be read. Equal levels change nothing.
            if (activity.cloudLevel > localLevel) {
                // For example, cloud 5 and local 3 saves 5 locally, shows it, and opens 5 entries
                // in the level list adapter.
                activity.saveLocalLevel(activity.cloudLevel);
                activity.showLevel(activity.cloudLevel);
                activity.levelAdapter.unlockedCount = activity.cloudLevel;
                activity.levelAdapter.notifyDataSetChanged();
            } else if (activity.cloudLevel < localLevel && activity.cloudLevel != -1) {
                activity.savedGamesUpdate(localLevel);
            }

            AppLog.info("lvlFromCloud " + activity.cloudLevel + "   localLvl " + localLevel);
            // Runs on every successful open, including when cloudLevel is -1.
            activity.unlockLevelAchievements(activity.cloudLevel, localLevel);
        } else {
            ActivityStart.showMessage(activity, activity.getString(R.string.saved_games_load_failure), true);
        }
    }
}
