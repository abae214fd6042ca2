package crocodile8008.planet2072.world;

import crocodile8008.planet2072.grid.Grid;
import crocodile8008.planet2072.entity.Vec2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class Stage {
	
	public float[] bounds = new float[2];
	public Grid grid;
	public ArrayList enemies;
	public ArrayList bullets;
	public ArrayList pickups;
	public ArrayList effects;
	public ArrayList hits;
	public Set visited;
	public Vec2 origin;
	public int width;
	public int height;

	public Stage() {
	}
	
	/**
	 * hits and visited start empty for each stage. The enemy, pickup, bullet and effect lists are
	 * kept by reference, so changes are shared with the caller.
	 */
	public Stage(ArrayList enemies, ArrayList pickups, ArrayList bullets, ArrayList effects, DecorGenerator decors, Grid grid) {
		this.enemies = enemies;
		this.pickups = pickups;
		this.bullets = bullets;
		this.effects = effects;
		this.grid = null;
		this.hits = new ArrayList();
		this.visited = new HashSet();
	}

}
