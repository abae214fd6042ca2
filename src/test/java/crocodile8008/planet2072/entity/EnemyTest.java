/*
 * Checks Enemy steering: repeated approach or chase calls turn the aim (sinAim, cosAim) toward the
 * player from four sides, and evasion starts inside one distance and ends only beyond a larger
 * one.
 */
package crocodile8008.planet2072.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import crocodile8008.planet2072.PlanetGame;

import org.junit.Test;

public class EnemyTest {

    /** dx = unit x - player x, dy = player y - unit y, as the game passes them. */
    private static void steer(Enemy e, boolean chase, int dx, int dy) {
        int d = (int) Math.sqrt(dx * dx + dy * dy);
        if (chase) e.chase(dx, dy, d); else e.approach(dx, dy, d);
    }

    @Test
    public void approachAndChaseHeadAtThePlayer() {
        PlanetGame.gap = 4;
        // Each offset is 200 long (120, 160 turned by quarter turns), so the dot product over 200
        // and the aim length is the cosine of the aim error; above 0.99 means within about 8
        // degrees.
        int[][] toPlayer = {{120, 160}, {-160, 120}, {-120, -160}, {160, -120}};
        for (boolean chase : new boolean[] {false, true}) {
            for (int[] v : toPlayer) {
                Enemy e = new Enemy(0, 0, 40, 1);
                // dx is unit minus player, so passing -v[0] puts the player at v from the unit.
                for (int i = 0; i < 80; i++) steer(e, chase, -v[0], v[1]);
                float dot = (e.sinAim * v[0] + e.cosAim * v[1]) / 200f / (float) Math.hypot(e.sinAim, e.cosAim);
                assertTrue((chase ? "chase " : "approach ") + v[0] + "," + v[1] + ": " + dot, dot > 0.99f);
            }
        }
    }

    @Test
    public void evasionStartsCloseAndEndsOnlyFurtherOut() {
        for (boolean chase : new boolean[] {false, true}) {
            Enemy e = new Enemy(0, 0, 40, 1); // radius 120: chase 72/96, approach 84/108
            steer(e, chase, 0, 100);
            assertTrue(e.cosAim != 0);
            steer(e, chase, 0, 60);
            assertEquals(0, e.cosAim, 0);
            // 95 is past the start distances (72 chase, 84 approach) but inside both end distances
            // (96, 108), so evasion holds; 110 is past both.
            steer(e, chase, 0, 95);
            assertEquals(0, e.cosAim, 0);
            steer(e, chase, 0, 110);
            assertTrue(e.cosAim != 0);
        }
        Enemy heavy = new Enemy(0, 0, 40, 4); // radius 140, chase 63/98
        // 70 is past the heavy enemy's start distance of 63, though inside the light one's 72, so
        // it keeps aiming.
        heavy.chase(0, 70, 70);
        assertTrue(heavy.cosAim != 0);
    }
}
