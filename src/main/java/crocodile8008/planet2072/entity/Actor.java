/*
 * Common base for placed game objects: a two-element position, alive and visible flags, a size
 * taken from the three shared constants, and tile indices. Only the coordinate constructor sets
 * alive.
 */
package crocodile8008.planet2072.entity;

import crocodile8008.planet2072.PlanetGame;

public abstract class Actor {

	public static int smallSize = 50;
	public static int mediumSize = 100;
	public static int largeSize = 200;
	
	public float[] position = new float[2];
	public boolean alive;
	public boolean visible;
	public int passCount;
	public int size;
	public int tile[] = new int[2];

	public Actor() {
	}

	public Actor(float x, float y) {
		this.position[0] = x;
		this.position[1] = y;
		this.alive = true;
		PlanetGame.getVersion();
		this.passCount = 0;
	}
	
	public boolean isAwake() {
		return false;
	}

	/**
	 * Half the size plus the x offset from cx; x 120, cx 100, sz 50 gives 25 + 20 = 45.
	 */
	public final float edgeDistance(float cx, float sz) {
		return sz / 2.0f + (position[0] - cx);
	}

	public final float verticalGap(float y) {
		return position[1] - y;
	}
}
