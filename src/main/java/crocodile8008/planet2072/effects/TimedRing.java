/*
 * Stores a ring's position, duration and wall-clock creation time, which EffectSystem.update uses
 * to drop it.
 */
package crocodile8008.planet2072.effects;

public final class TimedRing
{
    public long createdAt;

    public TimedRing(long millis, float fX, float fY)
    {
    	createdAt=System.currentTimeMillis();
        duration = millis;
        x = fX;
        y = fY;
    }

	public long duration;
	public float x;
	public float y;
}
