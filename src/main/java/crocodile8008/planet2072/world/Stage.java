package crocodile8008.planet2072.world;

import crocodile8008.planet2072.grid.Grid;
import crocodile8008.planet2072.entity.Vec2;
import crocodile8008.planet2072.entity.Actor;
import crocodile8008.planet2072.entity.Bonus;
import crocodile8008.planet2072.entity.Collider;
import crocodile8008.planet2072.entity.Entity;
import crocodile8008.planet2072.entity.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class Stage {
	
	public float[] boundsSpawnsXY = new float[2];
	public Grid grid;
	public ArrayList<Collider> enemies;
	public ArrayList<Entity> bullets;
	public ArrayList<Actor> pickups;
	public ArrayList<Bonus> effects;
	public ArrayList<Node> hits;
	public Set<Collider> visited;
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
		this.grid = grid;
		this.hits = new ArrayList();
		this.visited = new HashSet();
	}

}
