package crocodile8008.planet2072.world;

public final class Cooldown {

	public int limit = 5;
	public int shotCount;
	public int barrels;
	public int volley;
	public int holdCount;
	public int reset;
	public float scale;
	public float turretAngle;
	public long startTime;
	public long delay = 1000;
	public int value;
	public int capacity;
	public float progress;
	public int burst = 3;
	public int phase;
	public int step;

	public Cooldown(int limit, int index, float scale, int volley) {
		this.limit = limit;
		this.holdCount = index;
		this.volley = volley;
		this.value = 0;
		this.capacity = 500;
		this.reset = capacity;
		this.scale = scale;
		this.barrels = 2;
	}

	public Cooldown() {
	}
	
	/**
	 * Ready once strictly more than delay ms have passed since startTime. With startTime still 0,
	 * it is ready at once.
	 */
	public final boolean canFire() {
		return System.currentTimeMillis() - startTime > delay;
	}

}
