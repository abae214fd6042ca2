/*
 * Checks that DecorGenerator places 20 items inside its bounds with variants 0 to 2, no two of
 * them within 19 on both axes. It places just one item when the area leaves room for no second.
 */
package crocodile8008.planet2072.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;

import org.junit.Test;

public class DecorGeneratorTest {

    @Test
    public void decorsKeepTheirClearanceAndGenerationStopsWhenNoSpotIsLeft() {
        // Seeding the shared MathUtils.random makes the placement repeat on every run.
        MathUtils.random.setSeed(7);
        DecorGenerator gen = new DecorGenerator(0, 300, 0, 200, 20, 10);
        assertEquals(20, gen.decors.size());
        for (DecorItem a : gen.decors) {
            assertTrue(a.x >= 0 && a.x <= 300 && a.y >= 0 && a.y <= 200 && a.variant >= 0 && a.variant <= 2);
            for (DecorItem b : gen.decors) {
                assertTrue(a == b || Math.abs(a.x - b.x) >= 19 || Math.abs(a.y - b.y) >= 19);
            }
        }
        assertEquals(1, new DecorGenerator(0, 10, 0, 10, 5, 10).decors.size());
    }
}
