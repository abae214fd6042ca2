/*
 * Plays whole levels of PlanetGame on the test thread: frames() replays the GameLoop's per-frame
 * calls, and touches go to the InputProcessor the game registered with GdxStandIn. Each test calls
 * start, which creates the game paused and, unless told to keep it, stops the ticker thread so
 * that only frames() advances play. Tests then place the player or units, step frames and read
 * session state. Statics on PlanetGame such as running, debug and trailLength are shared by every
 * instance, so tests that change them restore them, and end() resets the rest.
 */
package crocodile8008.planet2072;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import box2dLight.RayHandler;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import crocodile8008.planet2072.entity.Actor;
import crocodile8008.planet2072.entity.Bonus;
import crocodile8008.planet2072.entity.Collider;
import crocodile8008.planet2072.entity.Enemy;
import crocodile8008.planet2072.entity.Entity;
import crocodile8008.planet2072.entity.Missile;
import crocodile8008.planet2072.entity.Node;
import crocodile8008.planet2072.world.Cooldown;
import crocodile8008.planet2072.world.Stage;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Levels played through PlanetGame, its GameLoop steps and TouchHandler input, off Android. */
public class GamePlayTest {
    PlanetGame g;
    /**
     * The listener writes here from the ticker thread when keepLoop is set, so the list must be
     * safe to read from the test thread.
     */
    final List<Integer> results = new CopyOnWriteArrayList<>();
    /**
     * Counts across frames() calls, so the every-other-frame visibility pass keeps alternating
     * between calls.
     */
    int frame;

    /** Starts a level as AndroidLauncher does; the GameLoop thread is stopped unless keepLoop. */
    PlanetGame start(int level, int w, int h, boolean keepLoop) throws Exception {
        // Replaces the Gdx statics first, so create() sees this width and height.
        GdxStandIn.install(w, h);
        g = new PlanetGame();
        g.level = level;
        g.listener = results::add;
        // Paused before create(), so the ticker thread it starts cannot step the level before the
        // test has set it up.
        g.paused = true;
        g.create();
        if (!keepLoop) {
            // running is static and read by the ticker, so clearing it and joining leaves the test
            // thread as the only one stepping the game. paused is lifted afterwards because
            // frames() never checks it.
            PlanetGame.running = false;
            ((Thread) field("ticker")).join();
            g.paused = false;
        }
        return g;
    }

    /**
     * Reads a private PlanetGame field of the current game by reflection; an unknown name throws
     * NoSuchFieldException.
     */
    Object field(String name) throws Exception {
        java.lang.reflect.Field f = PlanetGame.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(g);
    }

    /** One GameLoop pass per frame, in its order. */
    void frames(int n) {
        // Stops early once the game is over, so extra frames after a win or loss change nothing.
        for (int i = 0; i < n && g.gameOverState == 0; i++, frame++) {
            g.refreshSpatialCache();
            // While a touch is held as a swipe, the player moves every frame and visibility
            // updates with (false, true). Otherwise visibility refreshes with (true, true), and
            // only on even frames.
            if (g.inputHandler.isSwipeGesture()) {
                g.updatePlayer(1, true);
                g.updateVisibility(false, true);
            } else if (frame % 2 == 0) {
                g.updateVisibility(true, true);
            }
            g.updateWorld(1, true);
            // While freezeFrames is positive, each frame uses one up and runs an extra zero-step
            // pass of player, visibility and world.
            if (g.freezeFrames > 0) {
                g.freezeFrames--;
                g.updatePlayer(0, true);
                g.updateVisibility(false, false);
                g.updateWorld(0, true);
            }
        }
    }

    InputProcessor input() {
        return GdxStandIn.inputProcessor();
    }

    /** Holds a touch dx right of the joystick centre. */
    void drive(int dx) {
        // Screen y grows downward, so the centre's y is flipped against screenHeight. Without a
        // touchUp the touch stays held across frames.
        input().touchDown(g.joystickCenter[0] + dx, (int) PlanetGame.screenHeight - g.joystickCenter[1], 0, 0);
    }

    void tap(float x, float y) {
        // Down and up at one point with no drag between them, as a button press.
        input().touchDown((int) x, (int) y, 0, 0);
        input().touchUp((int) x, (int) y, 0, 0);
    }

    /** Puts the player (world coordinates) at x, y. */
    void placePlayer(float x, float y) {
        g.session.position[0] = x;
        // session.position keeps y offset by half the screen height: on a 320-high screen, a world
        // y of 460 is stored as 300.
        g.session.position[1] = y - PlanetGame.screenHeight / 2f;
    }

    /** Puts an actor dx, dy from the player. */
    void near(Actor a, float dx, float dy) {
        a.position[0] = g.session.position[0] + dx;
        // Adds back placePlayer's half-height offset, so dx and dy are relative to the player's
        // world position.
        a.position[1] = g.session.position[1] + PlanetGame.screenHeight / 2f + dy;
    }

    /** Puts a unit in range right of the player and lets the tank fire at it. */
    void fireAt(Entity u) {
        near(u, 70, 0);
        // Clearing lastShot removes the cooldown wait, so the shot can go out on this frame.
        g.session.cooldown.lastShot = 0;
        drive(10);
        frames(1);
        // Releasing after one frame stops the tank so it stays within range.
        input().touchUp(0, 0, 0, 0);
    }

    @After
    public void end() throws Exception {
        // Statics are reset before the null check, so a later test starts clean even when end()
        // already ran and set g to null.
        PlanetGame.running = false;
        PlanetGame.lagFrames = 0;
        PlanetGame.showFps = false;
        if (g == null) return;
        ((Thread) field("ticker")).join();
        g.dispose();
        g = null;
    }

    /**
     * Level 1 on a 480x320 screen: block and grey counts match its row in LevelUtilsTest, the six
     * actors are three bonuses and three shooters, and unitsLeft starts at the shooter count.
     */
    @Test
    public void levelIsBuiltFromItsBitmapAndLevelFile() throws Exception {
        Stage s = start(1, 480, 320, false).session.stage;
        assertEquals(72, s.colliders.size());
        int trees = 0;
        for (Collider c : s.colliders) trees += c.group;
        assertEquals(12, trees);
        assertEquals(6, s.actors.size());
        assertEquals(3, s.bonuses.size());
        assertEquals(3, s.shooters.size());
        assertEquals(3, g.session.unitsLeft);
        // Shooters keep load order: an Enemy of kind 2, a Missile of variant 1, then an Enemy of
        // kind 1 at world 480, 480.
        assertEquals(2, ((Enemy) s.shooters.get(0)).kind);
        assertEquals(1, ((Missile) s.shooters.get(1)).variant);
        assertEquals(1, ((Enemy) s.shooters.get(2)).kind);
        assertEquals(480f, s.shooters.get(2).position[0], 0);
        assertEquals(480f, s.shooters.get(2).position[1], 0);
        assertEquals(2, s.portals.size());
        assertSame(s.portals.get(1), s.portals.get(0).next);
        assertSame(s.portals.get(0), s.portals.get(1).next);
        assertEquals(120f, g.session.position[0], 0);
        // World y 520 is stored as 520 − 160, half of the 320-pixel height.
        assertEquals(520f - 160f, g.session.position[1], 0);
        assertEquals(0, g.session.slot.goal);
        assertEquals(0, g.session.slot.mapType);
        assertNull(g.session.slot.exit);
        assertEquals(1, g.session.levelNumber);
    }

    @Test
    public void touchDrivesTheTankAndItFiresAtAUnitInRange() throws Exception {
        start(1, 480, 320, false);
        float x = g.session.position[0], y = g.session.position[1];
        // A 60-pixel push right of the joystick centre counts as a swipe.
        drive(60);
        assertTrue(g.inputHandler.isSwipeGesture());
        frames(11);
        // Eleven frames add exactly ten steps of cooldown.scale to x and none to y.
        assertEquals(x + 10 * g.session.cooldown.scale, g.session.position[0], 0.01f);
        assertEquals(y, g.session.position[1], 0.01f);
        // Dragging to screen y 164 at the centre's x turns the drive; two frames then add one
        // scale step to y.
        input().touchDragged(g.joystickCenter[0], 224 - 60, 0);
        frames(2);
        assertEquals(y + g.session.cooldown.scale, g.session.position[1], 0.01f);
        input().touchUp(g.joystickCenter[0], 164, 0, 0);
        x = g.session.position[0];
        frames(3);
        // After release, three frames leave x unchanged: the tank does not coast.
        assertEquals(x, g.session.position[0], 0);

        Entity unit = g.session.stage.shooters.get(0);
        // maxHp falls when the unit is hit, so it serves as the unit's current health here.
        int hp = unit.maxHp;
        placePlayer(230, 460);
        unit.position[0] = 350;
        unit.position[1] = 460;
        drive(60);
        frames(1);
        input().touchUp(0, 0, 0, 0);
        frames(8);
        // With the unit 120 to the right at y 460, it stays not visible and no shot is fired.
        assertFalse(unit.visible);
        assertEquals(0, g.session.cooldown.shotCount);
        // At y 540 with the unit 120 to the left, the unit turns visible and exactly one shot goes
        // out within eight frames, with the turret near 270.
        placePlayer(230, 540);
        near(unit, -120, 0);
        drive(60);
        frames(1);
        input().touchUp(0, 0, 0, 0);
        for (int i = 0; i < 8 && g.session.cooldown.shotCount == 0; i++) frames(1);
        assertTrue(unit.visible);
        assertEquals(1, g.session.cooldown.shotCount);
        assertEquals(270, g.session.cooldown.turretAngle, 10);
        frames(8);
        assertTrue(unit.maxHp < hp);
    }

    @Test
    public void menuSettingsAndGodModeChangeThePlay() throws Exception {
        // These statics are read when the level starts, so they are set before start and restored
        // in finally for the other tests.
        PlanetGame.debug = true;
        PlanetGame.trailLength = 10;
        PlanetGame.smoke = PlanetGame.explosions = false;
        try {
            start(1, 480, 320, false);
            assertEquals(10, g.session.track.points.length);
            Entity u = g.session.stage.shooters.get(0);
            u.maxHp = 1000;
            fireAt(u);
            // Waits up to 20 frames for the first hit; with debug on, the unit has then lost
            // exactly 40.
            for (int i = 0; i < 20 && u.maxHp == 1000; i++) frames(1);
            assertEquals(1000 - 20 * 2, u.maxHp);
            // With smoke and explosions off, hits leave no shard or debris bursts.
            assertTrue(g.session.effectSystem.shardBursts.isEmpty());
            assertTrue(g.session.effectSystem.debrisBursts.isEmpty());
        } finally {
            PlanetGame.debug = false;
            PlanetGame.trailLength = 65;
            PlanetGame.smoke = PlanetGame.explosions = true;
        }
    }

    @Test
    public void destroyingTheLastUnitWins() throws Exception {
        start(1, 480, 320, false);
        // Units are destroyed one at a time, and the game must not end before the last one falls.
        for (Entity u : g.session.stage.shooters) {
            assertEquals(0, g.gameOverState);
            // A maxHp this low lets the fire bring the unit down within the 20-frame wait.
            u.maxHp = 2;
            fireAt(u);
            for (int i = 0; i < 20 && u.alive; i++) frames(1);
            assertFalse(u.alive);
        }
        assertEquals(0, g.session.unitsLeft);
        // gameOverState 1 is a win, and it starts endTicks at 100.
        assertEquals(1, g.gameOverState);
        assertEquals(100, g.endTicks);
    }

    @Test
    public void healthAtZeroLosesAndTheGameLoopTellsTheListenerOnce() throws Exception {
        // keepLoop leaves the real ticker thread running, so the test only waits and reads state.
        start(1, 480, 320, true);
        near(g.session.stage.shooters.get(1), 60, 0);
        g.session.cooldown.health = 5;
        // The game is still paused from start, so 60 ms of ticking ends nothing.
        Thread.sleep(60);
        assertEquals(0, g.gameOverState);
        // A tap near the top-right corner of the 480x320 screen lifts the pause.
        tap(475, 5);
        assertFalse(g.paused);
        for (int i = 0; i < 200 && g.gameOverState == 0; i++) Thread.sleep(5);
        assertEquals(2, g.gameOverState);
        // Shortening endTicks to 3 brings the listener call within the poll below.
        g.endTicks = 3;
        for (int i = 0; i < 800 && results.isEmpty(); i++) Thread.sleep(5);
        // The extra 150 ms give a second call time to appear; the list must still hold a single 2.
        Thread.sleep(150);
        assertEquals(List.of(2), results);
    }

    @Test
    public void collectingTheResourcesWinsAGoalOneLevel() throws Exception {
        start(2, 480, 320, false);
        assertEquals(1, g.session.slot.goal);
        assertEquals(40, g.session.slot.resourcesToWin);
        // The drive is never released, so every frame runs the player update that collects.
        drive(60);
        int taken = 0;
        for (Bonus b : g.session.stage.bonuses) {
            if (b.kind != 0) continue;
            assertEquals(0, g.gameOverState);
            // Two pixels left of a kind 0 bonus is close enough to take it in one frame. Each adds
            // 10, so the fourth reaches 40 and wins.
            placePlayer(b.position[0] - 2, b.position[1]);
            frames(1);
            assertFalse(b.alive);
            assertEquals(10 * ++taken, g.session.cooldown.resources);
            if (taken == 4) break;
        }
        assertEquals(1, g.gameOverState);
    }

    @Test
    public void reachingTheExitWinsAGoalTwoLevel() throws Exception {
        start(3, 480, 320, false);
        assertEquals(2, g.session.slot.goal);
        float ex = g.session.slot.exit.x;
        assertEquals(1040f, ex, 0);
        assertEquals(1200f, g.session.slot.exit.y, 0);
        // Starting 20 left of the exit and driving right, 2 frames do not reach it but 12 do.
        placePlayer(ex - 20, g.session.slot.exit.y);
        drive(60);
        frames(2);
        assertEquals(0, g.gameOverState);
        frames(10);
        assertEquals(1, g.gameOverState);
        // The camera has followed to within 0.3 unit of the exit's x.
        assertTrue(Math.abs(g.session.cameraPosition[0] - ex) < PlanetGame.unit * 0.3f);
    }

    @Test
    public void pickupsAddTheirKindUpToTheCaps() throws Exception {
        start(5, 320, 480, false);
        Cooldown cd = g.session.cooldown;
        List<Bonus> all = g.session.stage.bonuses;
        // Even a 1-pixel offset from the centre counts as a swipe.
        drive(1);
        assertTrue(g.inputHandler.isSwipeGesture());
        // With health at its starting 500 and burst at 9, kind 1 and kind 2 bonuses are left
        // alive.
        cd.burst = 9;
        for (Bonus b : all) {
            if (b.kind != 1 && b.kind != 2) continue;
            placePlayer(b.position[0], b.position[1]);
            frames(1);
            assertTrue(b.alive);
        }
        // Below the caps every bonus is taken in one frame. n counts them by kind, which must be 0
        // to 3.
        cd.health = 300;
        cd.burst = 3;
        int[] n = new int[4];
        for (Bonus b : all) {
            n[b.kind]++;
            placePlayer(b.position[0], b.position[1]);
            frames(1);
            assertFalse(b.alive);
        }
        // Per bonus: 10 resources, 50 health, 1 burst or 1 volley. Health gains one more point
        // from a regeneration step, and volley starts this level at 2.
        assertEquals(10 * n[0], cd.resources);
        assertEquals(300 + 50 * n[1] + 1, cd.health);
        assertEquals(3 + n[2], cd.burst);
        assertEquals(2 + n[3], cd.volley);
    }

    @Test
    public void aPortalJumpsToItsPairAndNotBack() throws Exception {
        start(1, 480, 320, false);
        Node a = g.session.stage.portals.get(0), b = a.next;
        drive(60);
        // Standing on portal a moves the player to its pair b in one frame, with y stored with the
        // 160 offset, and sets 3 freeze frames.
        placePlayer(a.position[0], a.position[1]);
        frames(1);
        assertEquals(b.position[0], g.session.position[0], 3);
        assertEquals(b.position[1] - 160, g.session.position[1], 3);
        assertEquals(3, g.freezeFrames);
        // Four more frames keep the player within 12 of b rather than sending it back to a, and
        // the kind of the portal used is recorded.
        frames(4);
        assertEquals(b.position[0], g.session.position[0], 12);
        assertEquals(a.kind, g.session.cooldown.portalKind);
    }

    @Test
    public void theLowerSideButtonLaysAMineThatBlastsAUnitWalkingOnIt() throws Exception {
        start(1, 480, 320, false);
        float x = g.session.position[0], y = g.session.position[1] + 160;
        // The lower side button sits 3.5 units above the bottom-left corner; one press leaves
        // burst at 2.
        tap(10, 320 - 3.5f * PlanetGame.unit);
        frames(1);
        assertEquals(2, g.session.cooldown.burst);
        assertEquals(1, g.session.projectileManager.blasts.size());
        // The mine lands on the player's world position; y is the stored y plus 160.
        assertEquals(x, g.session.projectileManager.blasts.get(0).x, 0);
        assertEquals(y, g.session.projectileManager.blasts.get(0).y, 0);
        assertEquals(1, g.session.effectSystem.rings.size());
        // The player moves 60 away and the unit is put on the mine; within two frames the unit
        // dies, unitsLeft falls from 3 to 2 and the blast is removed.
        g.session.position[0] += 60;
        Entity unit = g.session.stage.shooters.get(0);
        unit.position[0] = x;
        unit.position[1] = y;
        frames(2);
        assertFalse(unit.alive);
        assertEquals(2, g.session.unitsLeft);
        assertEquals(0, g.session.projectileManager.blasts.size());
    }

    @Test
    public void theUpperSideButtonFiresAnEmiThatStunsUnitsNearby() throws Exception {
        start(1, 480, 320, false);
        Enemy unit = (Enemy) g.session.stage.shooters.get(2);
        near(unit, 80, 0);
        // With volley 0, the upper button 5.5 units above the bottom does nothing.
        g.session.cooldown.volley = 0;
        tap(10, 320 - 5.5f * PlanetGame.unit);
        frames(1);
        assertEquals(0, g.session.effectSystem.pulses.size());
        // With one charge it spends it, spawns one pulse and one bolt, and stuns the Enemy 80 to
        // the right.
        g.session.cooldown.volley = 1;
        tap(10, 320 - 5.5f * PlanetGame.unit);
        frames(1);
        assertEquals(0, g.session.cooldown.volley);
        assertEquals(1, g.session.effectSystem.pulses.size());
        assertEquals(1, g.session.effectSystem.bolts.size());
        assertTrue(unit.isStunned());
        float ux = unit.position[0], uy = unit.position[1];
        // Clearing first means any projectile present after six frames was fired since; the
        // stunned unit neither moves nor fires, so all of them must be the player's.
        g.session.projectileManager.projectiles.clear();
        frames(6);
        assertEquals(ux, unit.position[0], 0);
        assertEquals(uy, unit.position[1], 0);
        for (crocodile8008.planet2072.effects.Projectile p : g.session.projectileManager.projectiles) assertTrue(p.fromPlayer);
    }

    @Test
    public void healthRegeneratesUpToCapacity() throws Exception {
        start(1, 480, 320, false);
        Cooldown cd = g.session.cooldown;
        // Health starts at 500; set to 100, it gains one point in the next frame and none in the
        // frame after.
        frames(1);
        assertEquals(500, cd.health);
        cd.health = 100;
        frames(1);
        assertEquals(101, cd.health);
        frames(1);
        assertEquals(101, cd.health);
    }

    @Test
    public void aUnitInRangeShootsBackAndItsWaveSlowsTheTank() throws Exception {
        start(2, 480, 320, false);
        Enemy unit = null;
        // Takes the last Enemy of kind 3 in level 2; the test needs at least one to exist.
        for (Entity u : g.session.stage.shooters) if (u instanceof Enemy && ((Enemy) u).kind == 3) unit = (Enemy) u;
        placePlayer(unit.position[0] - 70, unit.position[1]);
        drive(10);
        frames(1);
        input().touchUp(0, 0, 0, 0);
        Cooldown cd = g.session.cooldown;
        // Waits up to 60 frames for return fire; the hit costs health and sets slowdown to 12.
        for (int i = 0; i < 60 && cd.slowdown == 0; i++) frames(1);
        assertTrue(cd.health < 500);
        assertEquals(12f, cd.slowdown, 0);
        // The unit is moved far off and projectiles are cleared so that no more hits land while
        // speed is measured.
        near(unit, 400, 0);
        g.session.projectileManager.projectiles.clear();
        drive(-60);
        frames(1);
        float x = g.session.position[0];
        frames(1);
        // While slowdown lasts, the tank drives left 0.6 × scale per frame; twelve frames later it
        // is back to a full scale step.
        assertEquals(-0.6f * cd.scale, g.session.position[0] - x, 0.01f);
        frames(12);
        x = g.session.position[0];
        frames(1);
        assertEquals(-cd.scale, g.session.position[0] - x, 0.01f);
    }

    /** Renders a frame and gives the colour of the end overlay. */
    Color overlay(int endTicks) throws Exception {
        // After render, the ShapeRenderer's colour is the last one set, which is the end
        // overlay's.
        g.endTicks = endTicks;
        g.render();
        return ((ShapeRenderer) field("shapes")).getColor();
    }

    @Test
    public void renderDrawsTheScreenPauseAndEndOverlayInBothOrientations() throws Exception {
        // Runs once in landscape and once in portrait; end() tears each game down before the next
        // start.
        for (int[] size : new int[][] {{480, 320}, {320, 480}}) {
            int w = size[0], h = size[1];
            start(5, w, h, false);
            assertTrue(RayHandler.isDiffuse);
            // showFps and the pending volley and burst requests make the next frames and render
            // take those paths too.
            PlanetGame.showFps = true;
            near(g.session.stage.shooters.get(0), 60, 0);
            g.session.cooldown.volley = 1;
            g.volleyRequested = true;
            g.burstRequested = true;
            drive(20);
            frames(10);
            input().touchUp(0, 0, 0, 0);
            g.render();
            // A touch that starts mid-screen and lifts on the top-right corner does not pause. A
            // tap there does pause, and a tap on the bottom-left corner resumes.
            input().touchDown(w / 2, h / 2, 0, 0);
            input().touchUp(w - 5, 5, 0, 0);
            assertFalse(g.paused);
            tap(w - 5, 5);
            assertTrue(g.paused);
            g.render();
            tap(5, h - 5);
            assertFalse(g.paused);
            // Landscape ends in a loss through health 0, portrait in a win through unitsLeft 0.
            if (w > h) g.session.cooldown.health = 0;
            else g.session.unitsLeft = 0;
            frames(1);
            assertEquals(w > h ? 2 : 1, g.gameOverState);
            assertEquals(100, g.endTicks);
            // Alpha runs 0 at endTicks 100, 0.4 at 50 and 0.8 at 0, fitting 0.8 × (100 − endTicks)
            // / 100. The colour is black for a loss and green for a win.
            assertEquals(0f, overlay(100).a, 0.001f);
            assertEquals(0.4f, overlay(50).a, 0.001f);
            assertEquals(w > h ? Color.BLACK.cpy().mul(1, 1, 1, 0.8f) : new Color(0, 1, 0, 0.8f), overlay(0));
            // end() sets g to null here, so the @After run only resets statics.
            end();
        }
    }
}
