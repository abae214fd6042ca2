/*
 * Spatial grid of Cells: a world coordinate divided by cellSize gives a tile index, and tiles are
 * grouped seven to a side into one Cell. findCells returns the Cell under a point plus up to eight
 * neighbours, and cellAt returns only the Cell under it.
 */
package crocodile8008.planet2072.grid;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class Grid {
	
	public final Cell[][] cells;
	private final List cellList = new ArrayList();
	private int chunkSize = 7;
	private int cellSize;
	
	public Grid(int width, int height, int nodesCount, int cellSize) {
		this.cellSize = cellSize;
		
		// Two spare columns and rows; width 20 gives 20/7 + 2 = 4 columns.
		int size[] = { width / chunkSize + 2, height / chunkSize + 2 };
		cells = (Cell[][]) Array.newInstance(Cell.class, size);
		for (int col = 0; col < width / chunkSize + 2; col++) {
			for (int row = 0; row < height / chunkSize + 2; row++) {
				cells[col][row] = new Cell(col, row, chunkSize, cellSize);
			}
		}
	}
	
	/**
	 * Returns the same list on each call and clears it first, so callers must finish with it
	 * before calling again. A point outside the grid gives an empty list; small negative
	 * coordinates truncate to index 0.
	 */
	public final List findCells(float x, float y, boolean TODO_whole_cell) {
		cellList.clear();
		int col = (int)(x / cellSize);
		int row = (int)(y / cellSize);
		col = col / chunkSize;
		row = row / chunkSize;
		if (col < 0 || row < 0 || col >= cells.length || row >= cells[0].length) {
			return cellList;
		}
		cellList.add(cells[col][row]);
		
		if (col > 0) {
			cellList.add(cells[col - 1][row]);
			if (row > 0) {
				cellList.add(cells[col - 1][row - 1]);
			}
			if (row + 1 < cells[0].length) {
				cellList.add(cells[col - 1][row + 1]);
			}
		}
		if (col + 1 < cells.length) {
			cellList.add(cells[col + 1][row]);
		}
		if (row > 0) {
			cellList.add(cells[col][row - 1]);
			if (col > 0) {
				Cell tmp = cells[col - 1][row - 1];
				// The col > 0 branch may have added this Cell already; the check keeps each one at
				// most once, so an inner Cell gives 9 entries and a corner 4.
				if (!cellList.contains(tmp)) {
					cellList.add(tmp);
				}
			}
			if (col + 1 < cells.length) {
				cellList.add(cells[col + 1][row - 1]);
			}
		}
		if (row + 1 < cells[0].length) {
			cellList.add(cells[col][row + 1]);
			if (col + 1 < cells.length) {
				cellList.add(cells[col + 1][row + 1]);
			}
		}
		return cellList;
	}

	public final Cell cellAt(float x, float y) {
		int col = (int)(x / cellSize);
		int row = (int)(y / cellSize);
		col = col / chunkSize;
		row = row / chunkSize;
		// No bounds check: a point outside the grid throws ArrayIndexOutOfBoundsException.
		return cells[col][row];
	}
	
}
