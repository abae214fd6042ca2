/*
 * Loads each of the five shipped level bitmaps into a fresh box2d World and checks the resulting
 * Stage against a one-line summary for that level. It then checks that the level file's goal can
 * be met and that the stage is consistent with itself: one body per block, actors made of bonuses
 * and units, mutual portal pairs, and grid placement. GdxStandIn is installed first so Gdx.files
 * reads the maps from the assets folder.
 */
package app.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import crocodile8008.planet2072.GdxStandIn;
import crocodile8008.planet2072.entity.Actor;
import crocodile8008.planet2072.entity.Bonus;
import crocodile8008.planet2072.entity.Collider;
import crocodile8008.planet2072.entity.Enemy;
import crocodile8008.planet2072.entity.Missile;
import crocodile8008.planet2072.entity.Node;
import crocodile8008.planet2072.grid.Cell;
import crocodile8008.planet2072.grid.Grid;
import crocodile8008.planet2072.world.Stage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LevelUtilsTest {

    /** What each shipped bitmap holds: size; blocks/grey ones; bonus kinds; units; paired portals; spawn; exit. */
    private static final String[] LEVELS = {
            "16x16 72/12 [0, 0, 1] [E1, E2, M1] 2 @3,3 -",
            "32x16 114/22 [0, 0, 0, 0, 0, 0, 2, 3] [E1, E3, M0] 2 @3,3 -",
            "32x32 216/76 [0, 1, 1, 2, 3] [E2, E4, E5] 4 @3,28 26,2",
            "16x32 120/28 [0, 0, 0, 0, 0, 1, 2] [E2, E3] 2 @3,28 -",
            "32x16 108/16 [0, 1, 1, 2, 3] [E1, E4, E5, M0, M1] 2 @3,3 -"};

    @Test
    public void eachShippedLevelLoadsWhatItsBitmapHolds() {
        GdxStandIn.install(480, 320);
        for (int level = 1; level <= 5; level++) {
            World world = new World(new Vector2(), true);
            // The 10 is the divisor used below to turn stage sizes and positions into tile counts;
            // the 160 is subtracted again from the spawn's flipped y.
            Stage stage = LevelUtils.loadLevelFromBitmap("maps/map_" + level + ".png", 10, world, 160);
            int grey = 0;
            // The sum of c.group is what the summary calls the grey-block count.
            for (Collider c : stage.colliders) grey += c.group;
            List<Integer> bonuses = new ArrayList<>();
            for (Bonus b : stage.bonuses) bonuses.add(b.kind);
            List<String> units = new ArrayList<>();
            // Anything that is not an Enemy is cast to Missile, so a shooter of another type would
            // throw ClassCastException.
            for (Object u : stage.shooters) units.add(u instanceof Enemy ? "E" + ((Enemy) u).kind : "M" + ((Missile) u).variant);
            // Sorting makes the comparison independent of the order the loader adds bonuses and
            // units.
            Collections.sort(bonuses);
            Collections.sort(units);
            // Worked case for level 1 ("16x16 ... @3,3 -"): a width of 160 to 169 gives 16 tiles,
            // (int) spawn[0] / 10 gives column 3, and (height − spawn[1] − 160) / 10 counts row 3
            // from the top because stage y runs upward.
            assertEquals("level " + level, LEVELS[level - 1], stage.width / 10 + "x" + stage.height / 10 + " "
                    + stage.colliders.size() + "/" + grey + " " + bonuses + " " + units + " " + stage.portals.size() + " @" + (int) stage.spawn[0] / 10 + "," + (int) (stage.height - stage.spawn[1] - 160) / 10
                    + " " + (stage.exit == null ? "-" : (int) stage.exit.x / 10 + "," + (int) (stage.height - stage.exit.y) / 10));
            // the level file's goal can be met: 1 needs that much ammo to collect, 2 an exit
            String[] goal = Gdx.files.internal("maps/lvl_" + level).readString().split("/");
            // The level file is split on "/"; field 1 is the goal kind and field 2 the amount goal
            // 1 needs.
            int ammo = 0;
            for (Bonus b : stage.bonuses) ammo += b.ammo;
            // This is an implication, so it passes for any goal other than 1.
            assertTrue(!goal[1].equals("1") || ammo >= Integer.parseInt(goal[2]));
            assertEquals(goal[1].equals("2"), stage.exit != null);
            // Each collider owns exactly one body in the World; nothing else creates a body.
            assertEquals(stage.colliders.size(), world.getBodyCount());
            // actors holds exactly the bonuses plus the shooters.
            assertEquals(stage.bonuses.size() + stage.shooters.size(), stage.actors.size());
            // Portals come in pairs: following next twice returns to the start, never to itself in
            // one step, and both ends share a kind.
            for (Node n : stage.portals) {
                assertSame(n, n.next.next);
                assertNotSame(n, n.next);
                assertEquals(n.kind, n.next.kind);
            }
            // every block and every bonus or unit sits in the grid cell that holds its position
            Grid grid = stage.grid;
            // The totals below prove that each block and actor sits in exactly one cell, with none
            // missing or listed twice.
            int blocks = 0, sprites = 0;
            for (Cell[] column : grid.cells) for (Cell cell : column) {
                blocks += cell.colliders.size();
                sprites += cell.sprites.size();
                for (Collider c : cell.colliders) assertSame(cell, grid.cellAt(c.offset[0], c.offset[1]));
                for (Actor a : cell.sprites) {
                    assertSame(cell, grid.cellAt(a.position[0], a.position[1]));
                    // The tile indices stored on the actor must agree with the cell found from its
                    // position.
                    assertEquals(cell, grid.cells[a.tile[0]][a.tile[1]]);
                }
            }
            assertEquals(stage.colliders.size(), blocks);
            assertEquals(stage.actors.size(), sprites);
            // Each level's World is disposed before the next is made, freeing its native memory.
            world.dispose();
        }
    }
}
