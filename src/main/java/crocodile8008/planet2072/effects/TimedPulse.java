/*
 * Stores a pulse's position, duration and wall-clock creation time, which EffectSystem.update uses
 * to drop it.
 */
package crocodile8008.planet2072.effects;

public final class TimedPulse
{
    public long createdAt;
    public float x;
    public long duration;
    public float y;

    public TimedPulse(long millis, float fX, float fY)
    {
    	createdAt=System.currentTimeMillis();
        duration = millis;
        x = fX;
        y = fY;
    }
}
