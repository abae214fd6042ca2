package crocodile8008.planet2072.effects2;

public final class FloatingText {
	public String text;
	public float x;
	public float y;
	public float speedY;
	/**
	 * Counts down by each timeStep; the manager removes the text once this reaches zero or below.
	 */
	public float timeTillDie;
	public int kind;
	
	// vx and timeTillDie are accepted but not used; the lifetime is always 50
	public FloatingText(String text, float x, float y, float vx, float vy, float timeTillDie, int color)
	{
		this.text = text;
		this.x = x;
		this.y = y;
		this.speedY = vy;
		this.timeTillDie = 50;
		this.kind = color;
	}
}
