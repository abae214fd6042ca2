/*
 * Runs ActivityStart under Robolectric against in-memory Games snapshots and checks how the lvl
 * preference, the cloud snapshot and the unlocked achievements are kept in step: on sign-in, after
 * a won level, and through the Load, Save and Saved games controls. Each test starts the activity
 * through start, online or with the networks forced down, and calls idle after every action so
 * queued connection and snapshot work finishes before asserting. The snapshot store, the unlocked
 * set and ActivityStart's statics are all static, so setUp and tearDown clear them between tests.
 */
package crocodile8008.planet2072.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.snapshot.MemorySnapshots;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

import app.level.LevelUtils;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    /**
     * NAME is the snapshot the activity reads and writes. A2, A7 and A13 are the achievement ids
     * the tests expect in Games.unlocked once levels 2, 7 and 13 are reached.
     */
    private static final String NAME = "Snapshot-2-1", A2 = "CgkIoKml8ZMXEAIQAQ", A7 = "CgkIoKml8ZMXEAIQAg", A13 = "CgkIoKml8ZMXEAIQAw";
    private ActivityController<ActivityStart> c;
    private ActivityStart a;

    @Before
    public void setUp() {
        MemorySnapshots.clear();
        Games.unlocked.clear();
        // Runs AsyncTasks inline on the calling thread, so idle() completes snapshot work started
        // from the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        MemorySnapshots.clear();
        ActivityStart.pendingLevelResult = ActivityStart.currentLevel = 0;
    }

    private void start(boolean online) {
        if (!online) {
            // Both network types 0 and 1 report DISCONNECTED, so setup does not connect.
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            for (int t = 0; t < 2; t++) shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, t, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        // setup() takes the activity through create, start and resume; idle() then runs the queued
        // connection work.
        c = Robolectric.buildActivity(ActivityStart.class).setup();
        a = c.get();
        idle();
        assertEquals(online, a.googleApiClient.isConnected());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.scrollView1).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first matching view under scrollView1; if none matches, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
        idle();
    }

    private static void setCloud(int level) {
        // Opens or creates the snapshot and writes the level as its single byte.
        Snapshot s = Games.Snapshots.open(null, NAME, true).await().getSnapshot();
        s.getSnapshotContents().writeBytes(new byte[] {(byte) level});
        Games.Snapshots.commitAndClose(null, s, new SnapshotMetadataChange.Builder().build());
    }

    private static int cloud() throws Exception {
        // Java bytes are signed, so only levels up to 127 read back unchanged.
        return Games.Snapshots.open(null, NAME, false).await().getSnapshot().getSnapshotContents().readFully()[0];
    }

    private String label() {
        return ((TextView) a.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void connectAdoptsHigherCloudLevelAndUploadsOverLowerOne() throws Exception {
        setCloud(7);
        start(false);
        // button2 signs in. The cloud's level 7 is higher than the local one, so it is adopted
        // into lvl, the level list and the achievements up to it.
        a.findViewById(R.id.button2).performClick();
        idle();
        assertTrue(a.googleApiClient.isConnected());
        assertEquals(7, LevelUtils.getIntPref("lvl"));
        assertEquals("Lvl: 5", label());
        assertEquals(7, a.levelAdapter.unlockedCount);
        assertEquals(Arrays.asList(A2, A7), new ArrayList<>(Games.unlocked));

        // With the cloud now lower (3), Load keeps the local 7 and writes it back over the cloud.
        setCloud(3);
        click("Load");
        assertEquals(7, cloud());
        assertEquals(7, LevelUtils.getIntPref("lvl"));
    }

    @Test
    public void wonLevelIsUploadedOnNextConnectAndSaveButtonsWork() throws Exception {
        start(true);
        // A won level 1 is set as if returning from play. The lifecycle pass disconnects, and the
        // reconnect during idle uploads level 2 and unlocks A2.
        ActivityStart.currentLevel = 1;
        ActivityStart.pendingLevelResult = 1;
        c.pause().stop().restart().start().resume();
        assertFalse(a.googleApiClient.isConnected());
        idle();
        assertEquals(2, cloud());
        assertEquals(Arrays.asList(A2), new ArrayList<>(Games.unlocked));

        // button3 uploads the local lvl 13 as it is; Load then unlocks the achievement for 13.
        LevelUtils.setIntPref("lvl", 13);
        a.findViewById(R.id.button3).performClick();
        idle();
        assertEquals(13, cloud());
        click("Load");
        assertTrue(Games.unlocked.contains(A13));

        // Saved games starts the snapshot selection screen for a result.
        click("Saved games");
        Intent select = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT", select.getAction());
    }

    @Test
    public void signInFailuresShowDialogs() {
        start(false);
        // Each result code for request 9001 shows its own message; RESULT_CANCELED gets
        // signin_other_error.
        int[] codes = {GamesActivityResultCodes.RESULT_APP_MISCONFIGURED, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED,
                GamesActivityResultCodes.RESULT_LICENSE_FAILED, Activity.RESULT_CANCELED};
        int[] texts = {R.string.app_misconfigured, R.string.sign_in_failed, R.string.license_failed, R.string.signin_other_error};
        for (int i = 0; i < codes.length; i++) {
            a.onActivityResult(9001, codes[i], null);
            assertEquals(a.getString(texts[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        // A failed connection with no resolution puts its error code in the dialog text.
        a.onConnectionFailed(new ConnectionResult(7, null));
        assertEquals("Google Play services error 7", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // RESULT_OK for 9001 retries the connection, which succeeds once idle runs it.
        a.onActivityResult(9001, Activity.RESULT_OK, null);
        idle();
        assertTrue(a.googleApiClient.isConnected());
    }
}
