/*
 * Short-lived effect with position, damage and reach; isExpired turns true once lifeMs, shared by
 * every Spark, has passed since construction, unless dead is set.
 */
package crocodile8008.planet2072.entity;

public final class Spark {

	private long born;
	public float x;
	public float y;
	public static int lifeMs = 1000;
	public float damage;
	public boolean active;
	public float reach;
	public boolean dead;

	public Spark() {
	}
	
	public Spark(float x, float y, float damage, float reach) {
		this.active = true;
		this.x = x;
		this.y = y;
		this.damage = damage;
		this.reach = reach;
		born = System.currentTimeMillis();
	}

	public final boolean isExpired() {
		return !dead && born + lifeMs < System.currentTimeMillis();
	}

}
