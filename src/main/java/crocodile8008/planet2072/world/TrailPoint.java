/*
 * Mutable trail sample: a position and an alpha that starts at 0.
 */
package crocodile8008.planet2072.world;

/**
 * Point of a trail.
 */
public final class TrailPoint {

	public float x;
	public float y;
	public float alpha;

	public TrailPoint(float start, float x, float y) {
		this.alpha = 0;
		this.x = x;
		this.y = y;
	}

}
