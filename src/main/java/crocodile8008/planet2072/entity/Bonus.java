/*
 * Pickup Actor whose kind sets its payload: 0 gives 10 ammo, 1 gives 50 shield, and any other kind
 * gives neither.
 */
package crocodile8008.planet2072.entity;

public final class Bonus extends Actor {

	public int ammo;
	public int kind;
	public int shield;

	public Bonus() {
	}
	
	public Bonus(float x, float y, int kind) {
		super(x, y);
		this.kind = kind;
		switch (kind) {
		case 0:
			ammo = 10;
			break;
		case 1:
			shield = 50;
			break;
		}
	}
	
}
