package crocodile8008.planet2072.world;

public final class Cooldown {

	public int limit = 5;
	public int count;
	public int level;
	public int volley;
	public int index;
	public int reset;
	public float scale;
	public float weight;
	public long startTime;
	public long delay = 1000;
	public int value;
	public int capacity;
	public float progress;
	public int burst = 3;
	public int phase;
	public int step;

	public Cooldown(int limit, int index, float scale, int volley) {
		this.value = 0;
		this.capacity = 500;
		this.reset = capacity;
		this.scale = scale;
		this.level = 2;
	}

	public Cooldown() {
	}
	
	/**
	 * Ready once strictly more than delay ms have passed since startTime. With startTime still 0,
	 * it is ready at once.
	 */
	public final boolean isReady() {
		return System.currentTimeMillis() - startTime > delay;
	}

}
