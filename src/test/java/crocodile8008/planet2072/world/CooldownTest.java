/*
 * Checks that canFire holds before any shot, fails right after lastShot is set to now, and holds
 * again once lastShot is more than delay (60) ms back.
 */
package crocodile8008.planet2072.world;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CooldownTest {

    @Test
    public void readyOnlyOnceTheDelayHasPassedSinceTheLastShot() {
        Cooldown cd = new Cooldown(0, 500, 2.25f, 2);
        cd.delay = 60;
        assertTrue(cd.canFire());
        cd.lastShot = System.currentTimeMillis();
        assertFalse(cd.canFire());
        cd.lastShot -= 61;
        assertTrue(cd.canFire());
    }
}
