package crocodile8008.planet2072.world;

public final class Cooldown {

	public int range = 5;
	public int shotCount;
	public int barrels;
	public int volley;
	public int damage;
	public int health;
	public float scale;
	public float turretAngle;
	public long lastShot;
	public long delay = 1000;
	public int resources;
	public int maxHealth;
	public float slowdown;
	public int burst = 3;
	public int shotKind;
	public int portalKind;

	public Cooldown(int range, int damage, float scale, int volley) {
		this.range = range;
		this.damage = damage;
		this.volley = volley;
		this.resources = 0;
		this.maxHealth = 500;
		this.health = maxHealth;
		this.scale = scale;
		this.barrels = 2;
	}

	public Cooldown() {
	}
	
	/**
	 * Ready once strictly more than delay ms have passed since lastShot. With lastShot still 0,
	 * it is ready at once.
	 */
	public final boolean canFire() {
		return System.currentTimeMillis() - lastShot > delay;
	}

}
