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
	
	public float[] spawn = new float[2];
	public Grid grid;
	public ArrayList<Collider> colliders;
	public ArrayList<Entity> shooters;
	public ArrayList<Actor> actors;
	public ArrayList<Bonus> bonuses;
	public ArrayList<Node> portals;
	public Set<Collider> visited;
	public Vec2 exit;
	public int width;
	public int height;

	public Stage() {
	}
	
	/**
	 * portals and visited start empty for each stage. The collider, actor, shooter and bonus lists are
	 * kept by reference, so changes are shared with the caller.
	 */
	public Stage(ArrayList colliders, ArrayList actors, ArrayList shooters, ArrayList bonuses, DecorGenerator decors, Grid grid) {
		this.colliders = colliders;
		this.actors = actors;
		this.shooters = shooters;
		this.bonuses = bonuses;
		this.grid = grid;
		this.portals = new ArrayList();
		this.visited = new HashSet();
	}

}
