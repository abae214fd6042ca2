/*
 * Plain mutable holder of a crater's position and scale; the constructor stores its three
 * arguments unchanged.
 */
package crocodile8008.planet2072.effects;

/**
 * A crater left on the ground, drawn scale tiles wide.
 */
public final class Particle
{
    public float x;
    public float y;
    public float scale;

    public Particle(float fX, float fY, float scale)
    {
        x = fX;
        y = fY;
        this.scale = scale;
    }
}
