package crocodile8008.planet2072.entity;

public abstract class Entity extends Actor {

	public int weapon;
	public int radius;
	public int timeout;
	public int hp;
	public int maxHp;
	public int shots;
	private long lifetime = 5000;
	private long lastUpdate;
	private long lastHitTime;
	public float scale;
	
	public Entity() {
	}

	public Entity(float x, float y, int type) {
		super(x, y);
		this.weapon = type;
	}
	
	/**
	 * Overrides must call super, or hasTimedOut keeps measuring from the old time.
	 */
	public void update(float dt) {
		lastUpdate = System.currentTimeMillis();
	}

	/**
	 * Timeout is in ms since the last update. Before any update, lastUpdate is 0, so it counts as
	 * timed out.
	 */
	public final boolean hasTimedOut() {
		return System.currentTimeMillis() - lastUpdate > timeout;
	}

	public final void markHit() {
		this.lastHitTime = System.currentTimeMillis();
	}

	/**
	 * Invulnerable for 5000 ms after markHit.
	 */
	public final boolean isStunned() {
		return lastHitTime + lifetime > System.currentTimeMillis();
	}
}
