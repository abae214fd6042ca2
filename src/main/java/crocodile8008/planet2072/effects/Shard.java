/*
 * Adds nothing to Particle2; it only passes the start position up to Particle2's constructor.
 */
package crocodile8008.planet2072.effects;

/**
 * A piece of a ShardBurst: the same shape as a debris particle.
 */
public final class Shard extends Particle2
{
    public Shard(float fX, float fY)
    {
        super(fX, fY);
    }
}
