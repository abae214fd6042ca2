/*
 * Adds combat state to Actor: a weapon type, stats filled in by subclasses, and two millisecond
 * clocks. aim stamps one and hasTimedOut tests it; stun stamps the other and isStunned tests it.
 */
package crocodile8008.planet2072.entity;

public abstract class Entity extends Actor {

	public int weapon;
	public int radius;
	public int timeout;
	public int hp;
	public int maxHp;
	public int damage;
	private long stunDuration = 5000;
	private long lastUpdate;
	private long lastHitTime;
	public float scale;
	
	public Entity() {
	}

	public Entity(float x, float y, int type) {
		super(x, y);
		this.weapon = type;
	}
	
	public void aim(float angle) {
		lastUpdate = System.currentTimeMillis();
	}

	/**
	 * Before the first aim, lastUpdate is 0, so this is true.
	 */
	public final boolean hasTimedOut() {
		return System.currentTimeMillis() - lastUpdate > timeout;
	}

	public final void stun() {
		this.lastHitTime = System.currentTimeMillis();
	}

	/**
	 * Invulnerable for 5000 ms after stun.
	 */
	public final boolean isStunned() {
		return lastHitTime + stunDuration > System.currentTimeMillis();
	}
}
