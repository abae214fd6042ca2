/*
 * Checks Trail as a ring of three points: the fourth push overwrites slot 0 with (4, 40, 360),
 * slots 1 and 2 keep pushes 2 and 3, and cursor moves to 1.
 */
package crocodile8008.planet2072.world;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrailTest {

    @Test
    public void pushOverwritesTheOldestPointAndWraps() {
        Trail trail = new Trail(3, 5, 7);
        for (int i = 1; i <= 4; i++) trail.push(i, 10 * i, 90 * i);
        assertEquals(1, trail.cursor);
        assertEquals(4, trail.points[0].x, 0);
        assertEquals(40, trail.points[0].y, 0);
        assertEquals(360, trail.points[0].alpha, 0);
        assertEquals(2, trail.points[1].x, 0);
        assertEquals(3, trail.points[2].x, 0);
    }
}
