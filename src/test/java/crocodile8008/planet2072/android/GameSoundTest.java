/*
 * Drives a real PlanetGame through touch input and checks, through Robolectric's SoundPool and
 * MediaPlayer shadows, which sounds the application's SoundManager plays. setUp connects the game
 * to that SoundManager before create(), records every MediaPlayer created from then on, and keeps
 * the session and input processor for the helpers. approach moves the tank next to a chosen enemy
 * with an ammo box under it and holds a touch until the box is taken. await polls because the game
 * advances on its own ticker thread. tearDown stops that thread and restores the static sound
 * flag.
 */
package crocodile8008.planet2072.android;

import static crocodile8008.planet2072.android.LauncherTest.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.InputProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import app.level.LevelUtils;
import crocodile8008.planet2072.GdxStandIn;
import crocodile8008.planet2072.PlanetGame;
import crocodile8008.planet2072.entity.Bonus;
import crocodile8008.planet2072.entity.Enemy;
import crocodile8008.planet2072.entity.Entity;
import crocodile8008.planet2072.world.Ship;

/** Level 1 (480x320, 40 px tiles) holds a fire unit (kind 2), a gun unit (kind 1) and two ammo boxes. */
@RunWith(RobolectricTestRunner.class)
public class GameSoundTest {
    /**
     * Shadows of every MediaPlayer created once setUp registers the listener; index 0 is the music
     * player started by create().
     */
    private final List<ShadowMediaPlayer> created = new ArrayList<>();
    private SoundManager sm;
    private ShadowSoundPool pool;
    private PlanetGame game;
    private Ship s;
    private InputProcessor in;

    @Before
    public void setUp() {
        sm = App.getInstance().soundManager;
        pool = shadowOf(sm.soundPool);
        // The listener must be in place before game.create(), or the music player made there is
        // never recorded and created.get(0) fails.
        ShadowMediaPlayer.setCreateListener((p, sp) -> created.add(sp));
        GdxStandIn.install(480, 320);
        game = new PlanetGame();
        // audio is assigned before create() so the sounds the game starts on its own go to the
        // application's SoundManager.
        game.audio = sm;
        game.create();
        s = game.session;
        in = GdxStandIn.inputProcessor();
    }

    @After
    public void tearDown() throws Exception {
        // The join relies on the ticker leaving its loop once the static running flag is false, so
        // no game thread outlives the test.
        PlanetGame.running = false;
        ((Thread) field(game, "ticker")).join();
        // soundOn is static and soundOffSilencesAll turns it off, so it is put back for whichever
        // test runs next.
        PlanetGame.soundOn = true;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 5 ms, about five seconds, then asserts once more, so a timeout
        // fails with the condition still false.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) Thread.sleep(5);
        assertTrue(done.getAsBoolean());
    }

    private Enemy enemy(int kind) {
        // Returns the first shooter of the given kind and throws AssertionError when the level
        // holds none.
        for (Entity e : s.stage.shooters) if (e instanceof Enemy && ((Enemy) e).kind == kind) return (Enemy) e;
        throw new AssertionError();
    }

    /** Puts the tank a tile left of the unit, with an ammo box under it, and drives until the box is taken. */
    private void approach(Enemy unit, int box) throws InterruptedException {
        // One 40 px tile left of the unit; the ship's y is stored half a screen height (320 / 2 =
        // 160 px) below the unit's y.
        s.position[0] = unit.position[0] - 40;
        s.position[1] = unit.position[1] - PlanetGame.screenHeight / 2;
        Bonus b = null;
        // Counts box down over ammo boxes (kind 0): box 0 picks the first, box 1 the second; with
        // too few boxes b stays null and the next line throws.
        for (Bonus x : s.stage.bonuses) if (x.kind == 0 && box-- == 0) b = x;
        b.position[0] = s.position[0];
        b.position[1] = unit.position[1];
        // The touch at (400, 100) is held until the box's alive flag drops, then released.
        in.touchDown(400, 100, 0, 0);
        final Bonus taken = b;
        await(() -> !taken.alive);
        in.touchUp(400, 100, 0, 0);
    }

    private State fireLoop() {
        // noisePlayer1 is the player these tests treat as the looped fire sound.
        return shadowOf(sm.noisePlayer1).getState();
    }

    @Test
    public void musicShotPickupAndFireLoopReachSoundManager() throws Exception {
        assertEquals(State.STARTED, created.get(0).getState());
        Enemy fire = enemy(2);
        approach(fire, 0);
        await(() -> pool.wasResourcePlayed(R.raw.take1));
        await(() -> pool.wasResourcePlayed(R.raw.gun_7));
        await(() -> fireLoop() == State.STARTED);
        // Marking the unit dead is expected to pause the loop, not stop it.
        fire.alive = false;
        await(() -> fireLoop() == State.PAUSED);
    }

    @Test
    public void soundOffSilencesAll() throws Exception {
        approach(enemy(2), 0);
        await(() -> fireLoop() == State.STARTED);
        // Tapping (410, 10) turns sound off: the static flag and the stored "sound" preference
        // both become false, the music stops and the fire loop pauses.
        in.touchDown(410, 10, 0, 0);
        in.touchUp(410, 10, 0, 0);
        assertFalse(PlanetGame.soundOn);
        assertFalse(LevelUtils.getBooleanPref("sound", true));
        assertEquals(State.STOPPED, created.get(0).getState());
        assertEquals(State.PAUSED, fireLoop());

        // Clears the record so only sounds requested after the toggle count.
        pool.clearPlayed();
        int shots = s.cooldown.shotCount;
        approach(enemy(1), 1);
        // At least three new shots give the gun sounds every chance to be requested.
        await(() -> s.cooldown.shotCount > shots + 2);
        ((ExecutorService) field(sm, "executor")).submit(() -> { }).get();
        for (int sound : new int[] {R.raw.take1, R.raw.gun_7, R.raw.gun_4}) assertFalse(pool.wasResourcePlayed(sound));
        assertEquals(State.PAUSED, fireLoop());
        assertEquals(State.STOPPED, created.get(0).getState());
    }
}
