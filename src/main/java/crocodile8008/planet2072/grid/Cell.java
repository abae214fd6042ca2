package crocodile8008.planet2072.grid;

import java.util.ArrayList;
import java.util.List;

public final class Cell {
	
	public final int col;
	public final int row;
	public final int left;  
	public final int top;
	public final int right; 
	public final int bottom;
	public List enemies = new ArrayList();
	public List bullets = new ArrayList();
	public List links = new ArrayList();
	
	/**
	 * Bounds are in world units, and one cell spans chunkSize*cellSize. For example, 7*32=224, so
	 * col 2 covers 448 to 672.
	 */
	public Cell(int col, int row, int chunkSize, int cellSize) {
		this.col = col;
		this.row = row;
		int size = chunkSize * cellSize;
		this.left = (col * size); 
		this.top = (row * size);
		this.right = (left+ size);
		this.bottom = (top + size);
	}

}
