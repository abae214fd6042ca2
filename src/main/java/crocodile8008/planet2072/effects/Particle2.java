/*
 * Mutable record of one burst piece. The constructor sets only the position, so speed, size, life
 * and rotation start at zero and alive starts false until the burst fills them in.
 */
package crocodile8008.planet2072.effects;

/**
 * One flying piece of a burst. The burst sets its speed, size, life and rotation, and
 * EffectSystem.update moves it and clears alive once timeLeft runs out.
 */
public class Particle2
{
    public float x;
    public float y;
    public float xSpeed;
    public float ySpeed;
    public float size;
    public float maxLife;
    public float timeLeft;
    public float rotate;
    public boolean alive;

    public Particle2(float fX, float fY)
    {
        x = fX;
        y = fY;
    }
}
