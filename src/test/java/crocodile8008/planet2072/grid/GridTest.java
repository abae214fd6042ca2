/*
 * Checks Grid lookups: findCells returns a cell and the cells around it, nine distinct ones in the
 * middle, fewer at edges and corners, and none for a point off the grid.
 */
package crocodile8008.planet2072.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

public class GridTest {

    @Test
    public void neighboursAreTheCellAndTheCellsAroundItOnTheGrid() {
        Grid grid = new Grid(20, 20, 7, 10); // 4 x 4 cells of 70 units
        List<?> middle = grid.findCells(75, 75, true);
        assertEquals(9, new HashSet<>(middle).size());
        assertEquals(9, middle.size());
        for (int c = 0; c < 3; c++) for (int r = 0; r < 3; r++) assertTrue(middle.contains(grid.cells[c][r]));
        assertEquals(grid.cells[1][1], grid.cellAt(75, 75));
        assertEquals(4, grid.findCells(5, 5, true).size());
        // 275 falls in column 3, the last one, so only columns 2 and 3 with rows 0 to 2 come back,
        // giving 6 cells.
        List<?> edge = grid.findCells(275, 75, true);
        assertEquals(6, new HashSet<>(edge).size());
        assertTrue(edge.contains(grid.cells[2][0]) && !edge.contains(grid.cells[1][1]));
        assertEquals(0, grid.findCells(-100, 5, true).size());
        assertEquals(0, grid.findCells(5, 400, true).size());
    }
}
