/*
 * Checks ProjectileManager with real entities. Shots hit whatever is at their landing point, mines
 * go off when a unit walks in or once update runs, and a volley stuns units within three tiles.
 * The static PlanetGame sizes are set before each test, so values left by other tests cannot
 * change the geometry here.
 */
package crocodile8008.planet2072.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import crocodile8008.planet2072.PlanetGame;
import crocodile8008.planet2072.entity.Actor;
import crocodile8008.planet2072.entity.Enemy;
import crocodile8008.planet2072.entity.Entity;
import crocodile8008.planet2072.entity.Missile;
import crocodile8008.planet2072.entity.Spark;
import crocodile8008.planet2072.world.Cooldown;
import crocodile8008.planet2072.world.Ship;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectileManagerTest {

    private final ProjectileManager pm = new ProjectileManager();
    private final EffectSystem fx = new EffectSystem(15);
    private final Ship ship = new Ship();
    private final Cooldown cd = new Cooldown(0, 500, 2, 2);

    @Before
    public void sizes() {
        PlanetGame.unit = 40;
        PlanetGame.barWidth = 24;
        PlanetGame.reach = 44;
        ship.unitsLeft = 3;
    }

    @Test
    public void shotsHitWhatIsWhereTheyLand() {
        Missile near = new Missile(0, 300, 40, 0, 1), far = new Missile(200, 300, 40, 0, 1);
        ArrayList<Entity> units = new ArrayList<>(Arrays.asList(near, far));
        // the player stands at world (0, 160): position y plus half the 320 screen
        pm.fire(100, 1, 40, 0, 160, 0, 300, 0, fx, true);
        pm.fire(7, 4, 40, 0, 300, 0, 160, 0, fx, false);
        // Thirty one-tick updates give both shots time to land, and the empty list then shows that
        // each was removed on impact.
        for (int i = 0; i < 30; i++) pm.update(1, 320, cd, fx, units, ship, new ArrayList<Actor>(), null);
        assertTrue(pm.projectiles.isEmpty());
        assertFalse(near.alive);
        assertEquals(90, far.maxHp);
        assertEquals(2, ship.unitsLeft);
        assertEquals(493, cd.health);
        assertEquals(12, cd.slowdown, 0);
    }

    @Test
    public void minesBlastWhatWalksIntoThemOrWhatIsNearWhenTheyArm() {
        Enemy walker = new Enemy(110, 110, 40, 1);
        Missile beside = new Missile(150, 100, 40, 0, 1), away = new Missile(300, 100, 40, 0, 0);
        List<Actor> all = Arrays.asList(walker, beside, away);
        pm.placeMine(100, 100, fx);
        assertEquals(1, fx.rings.size());
        // Checked at (140, 110), the mine stays listed; at (110, 110), 10 off it on each axis, it
        // goes off.
        pm.checkEnemy(140, 110, walker, fx, ship, all, null);
        assertEquals(1, pm.blasts.size());
        pm.checkEnemy(110, 110, walker, fx, ship, all, null);
        assertTrue(pm.blasts.isEmpty());
        // The blast takes walker and beside, 50 along x from the mine, while away, 200 off, keeps
        // maxHp 200.
        assertFalse(walker.alive || beside.alive);
        assertEquals(200, away.maxHp);
        assertEquals(1, ship.unitsLeft);
        // lifeMs is static, so the finally puts it back to 1000 even if something in the block
        // fails.
        Spark.lifeMs = -1;
        try {
            // One mine lies 10 from away on each axis and the other at (500, 500) with nothing
            // near; after a single update both are gone.
            pm.placeMine(310, 90, fx);
            pm.placeMine(500, 500, fx);
            pm.update(1, 320, cd, fx, new ArrayList<Entity>(Arrays.asList(walker, beside, away)), ship, all, null);
        } finally {
            Spark.lifeMs = 1000;
        }
        assertEquals(0, away.maxHp);
        assertEquals(0, ship.unitsLeft);
        assertTrue(pm.blasts.isEmpty());
    }

    @Test
    public void volleyStunsUnitsWithinThreeTiles() {
        // in lies about 141 away in a straight line yet is stunned, while out, 130 away, is not.
        // Both fit a limit of 120, three 40-unit tiles, on each axis.
        Missile in = new Missile(100, -100, 40, 0, 1), out = new Missile(130, 0, 40, 0, 1);
        pm.fireVolley(0, 0, Arrays.asList(in, out), fx);
        assertTrue(in.isStunned());
        assertFalse(out.isStunned());
        assertEquals(1, fx.bolts.size());
        assertEquals(1, fx.pulses.size());
    }
}
