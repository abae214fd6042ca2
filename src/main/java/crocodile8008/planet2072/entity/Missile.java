package crocodile8008.planet2072.entity;

public final class Missile extends Entity {

	public int variant;

	/**
	 * Variant 0 gets 50 damage, 1500 ms, 200 hp and radius sz*4. Every other variant gets the
	 * lighter values.
	 */
	public Missile(float x, float y, int sz, int type, int variant) {
		super(x, y, type);
		this.size = Actor.smallSize;
		this.variant = variant;
		damage = variant == 0 ? 50 : 5;
		timeout = variant == 0 ? 1500 : 200;
		hp = variant == 0 ? 200 : 90;
		maxHp = hp;
		radius = variant == 0 ? sz << 2 : sz << 1;
		scale = 0;
	}

}
