/*
 * Pairs a Box2D Body with an offset, a group number and two touching flags; only the four-argument
 * constructor allocates touching, so the no-arg one leaves it null.
 */
package crocodile8008.planet2072.entity;

import com.badlogic.gdx.physics.box2d.Body;

public final class Collider {

	public boolean active;
	public Body body;
	public float[] offset = new float[2];
	public int group;
	public boolean[] touching;

	public Collider() {
	}
	
	public Collider(float x, float y, Body body, int group) {
		this.offset[0] = x;
		this.offset[1] = y;
		this.body = body;
		this.group = group;
		touching = new boolean[2];
	}

}
