/*
 * Mutable pair of float coordinates.
 */
package crocodile8008.planet2072.entity;

public final class Vec2 {

	public float x;
	public float y;

	public Vec2() {
	}
	
	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
