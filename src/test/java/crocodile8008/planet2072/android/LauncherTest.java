/*
 * Launches AndroidLauncher through Robolectric with level extras and checks how it connects its
 * PlanetGame to the App singleton: the shared SoundManager, the session kept across pause, and the
 * level result passed back through ActivityStart's statics. create() calls the game's create()
 * directly after GdxStandIn.install(480, 320) and tracks every game, so stop() can end and join
 * each ticker thread. tearDown also zeroes the static result fields the menu reads.
 */
package crocodile8008.planet2072.android;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import crocodile8008.planet2072.GdxStandIn;
import crocodile8008.planet2072.PlanetGame;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final List<PlanetGame> games = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        stop();
        // Both statics are cleared so a result left by one test is not read by another.
        ActivityStart.pendingLevelResult = ActivityStart.currentLevel = 0;
    }

    /**
     * Looks only at the object's own class (getDeclaredField), not its superclasses; the sound
     * test imports it too.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** What libGDX does on the GL thread, which Robolectric's surface never starts. */
    private void create(PlanetGame game) {
        GdxStandIn.install(480, 320);
        game.create();
        games.add(game);
    }

    private void stop() throws Exception {
        PlanetGame.running = false;
        // One write of the static flag ends every tracked game; joining each ticker keeps game
        // threads from running into the next test.
        for (PlanetGame g : games) ((Thread) field(g, "ticker")).join();
        games.clear();
    }

    private static ActivityController<AndroidLauncher> launch(Intent extras) {
        // The extras are copied onto an Intent aimed at AndroidLauncher; setup() runs create,
        // start and resume.
        return Robolectric.buildActivity(AndroidLauncher.class,
                new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class).putExtras(extras)).setup();
    }

    @Test
    public void levelRunsKeepsSessionPausesOnStopAndReturnsResult() throws Exception {
        ActivityController<AndroidLauncher> c = launch(new Intent().putExtra("lvlNum", 2));
        AndroidLauncher l = c.get();
        assertSame(App.getInstance().soundManager, l.game.audio);
        // No session exists until the game's create() runs.
        assertNull(l.game.session);
        List<ShadowMediaPlayer> music = new ArrayList<>();
        // Registered after launch, so only players made by create(), the music, are recorded.
        ShadowMediaPlayer.setCreateListener((p, s) -> music.add(s));
        create(l.game);
        assertEquals(ShadowMediaPlayer.State.STARTED, music.get(0).getState());

        c.pause();
        // Pausing the activity stores the running session in App.gameState, carrying level 2 from
        // the lvlNum extra.
        assertSame(l.game.session, App.getInstance().gameState);
        assertEquals(2, l.game.session.levelNumber);
        c.stop();
        // Stopping sets the game's private paused flag and stops the music.
        assertEquals(true, field(l.game, "paused"));
        assertEquals(ShadowMediaPlayer.State.STOPPED, music.get(0).getState());

        // State 1 finishes the launcher and leaves result 1 with level 2 in ActivityStart's
        // statics.
        l.game.listener.onStateChanged(1);
        assertTrue(l.isFinishing());
        assertEquals(1, ActivityStart.pendingLevelResult);
        assertEquals(2, ActivityStart.currentLevel);
    }

    @Test
    public void resumeContinuesTheKeptSession() throws Exception {
        PlanetGame old = new PlanetGame();
        old.level = 4;
        create(old);
        // The first game is stopped, leaving only its session, which is put in App.gameState as a
        // pause would.
        stop();
        App.getInstance().gameState = old.session;

        // needFromSaveBundle with lvlNum -1 makes the launcher reuse App.gameState; after create()
        // the level, 4, comes from that session.
        AndroidLauncher l = launch(new Intent().putExtra("needFromSaveBundle", true).putExtra("lvlNum", -1)).get();
        assertSame(old.session, l.game.session);
        create(l.game);
        assertEquals(4, l.game.level);
        assertSame(old.session, l.game.session);

        l.game.listener.onStateChanged(2);
        assertTrue(l.isFinishing());
        assertEquals(2, ActivityStart.pendingLevelResult);
        assertEquals(4, ActivityStart.currentLevel);
    }
}
