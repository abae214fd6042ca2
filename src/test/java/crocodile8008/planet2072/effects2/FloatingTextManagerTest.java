/*
 * Checks that a spawned text starts at half the given height (320 gives y 160), within 40 of x 0,
 * and rises by the update amount. It is dropped once its time has passed, while a newer text
 * stays.
 */
package crocodile8008.planet2072.effects2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FloatingTextManagerTest {

    @Test
    public void textsRiseAndAreDroppedWhenTheirTimeRunsOut() {
        FloatingTextManager popups = new FloatingTextManager();
        popups.spawn("+ 10", 320, 40, 1);
        FloatingText t = popups.texts.get(0);
        assertTrue(t.x >= -40 && t.x < 40);
        assertEquals(160, t.y, 0);
        assertEquals(1, t.kind);
        popups.update(10);
        assertEquals(170, t.y, 0.001);
        popups.spawn("+ 1", 320, 40, 2);
        popups.update(40);
        assertEquals(1, popups.texts.size());
        assertEquals(2, popups.texts.get(0).kind);
    }
}
