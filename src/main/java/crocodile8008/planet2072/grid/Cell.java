/*
 * One square block of the grid at (col, row), holding the colliders, sprites and decor placed
 * there, with its bounds in world units.
 */
package crocodile8008.planet2072.grid;

import crocodile8008.planet2072.entity.Actor;
import crocodile8008.planet2072.entity.Collider;
import crocodile8008.planet2072.world.DecorItem;

import java.util.ArrayList;
import java.util.List;

public final class Cell {
	
	public final int col;
	public final int row;
	public final int minX;  
	public final int minY;
	public final int maxX; 
	public final int maxY;
	public List<Collider> colliders = new ArrayList<Collider>();
	public List<Actor> sprites = new ArrayList<Actor>();
	public List<DecorItem> decor = new ArrayList<DecorItem>();
	
	public Cell(int col, int row, int chunkSize, int cellSize) {
		this.col = col;
		this.row = row;
		// Side length in world units; col 2 with chunkSize 7 and cellSize 10 gives minX 140 and
		// maxX 210.
		int size = chunkSize * cellSize;
		this.minX = (col * size); 
		this.minY = (row * size);
		this.maxX = (minX+ size);
		this.maxY = (minY + size);
	}

}
