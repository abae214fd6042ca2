/*
 * Writes a byte array to a named saved-games snapshot off the UI thread and reports the outcome as
 * a message. doInBackground opens the snapshot, creating it if missing, and waits for the open
 * result. It then writes the bytes and commits them with a description built from the level.
 * onPostExecute shows the success or failure string.
 */
package crocodile8008.planet2072.android;

import android.os.AsyncTask;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import crocodile8008.planet2072.android.util.AppLog;

final class SnapshotSaveTask extends AsyncTask {
    private ActivityStart activity;
    private final String fileName;
    private final byte[] data;
    private final int level;

    SnapshotSaveTask(ActivityStart activity, String fileName, byte[] data, int level) {
        this.activity = activity;
        this.fileName = fileName;
        this.data = data;
        this.level = level;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        // await blocks until the open completes, which is why this runs in doInBackground; the
        // true argument asks for the snapshot to be created if it does not exist.
        Snapshots.OpenSnapshotResult openSnapshotResult = Games.Snapshots.open(activity.googleApiClient, fileName, true).await();
        boolean success;
        if (!openSnapshotResult.getStatus().isSuccess()) {
            AppLog.warn("Could not open Snapshot for update.");
            success = false;
        } else {
            Snapshot snapshot = openSnapshotResult.getSnapshot();
            SnapshotContents snapshotContents = snapshot.getSnapshotContents();
            snapshotContents.writeBytes(data);
            // The description carries the level, so level 7 gives "desc: 7", which
            // SnapshotOpenCallback shows as metadata after a load.
            SnapshotMetadataChange metaData = new SnapshotMetadataChange.Builder().setDescription("desc: " + level).build();
            // The commit's PendingResult is logged, not awaited; the returned flag reflects
            // whether the open succeeded.
            PendingResult<Snapshots.CommitSnapshotResult> status = Games.Snapshots.commitAndClose(activity.googleApiClient, snapshot, metaData);
            AppLog.info("Games.Snapshots.commitAndClose end result: " + status);
            success = true;
        }

        // The boolean is boxed to Object here and unboxed in onPostExecute, which runs on the UI
        // thread.
        return success;
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final void onPostExecute(Object o) {
        boolean result = (Boolean) o;
        if (result) {
            ActivityStart.showMessage(activity, activity.getString(R.string.saved_games_update_success), false);
        } else {
            ActivityStart.showMessage(activity, activity.getString(R.string.saved_games_update_failure), false);
        }
    }
}
