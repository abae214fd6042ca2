/*
 * Spawns debris particles at one point: 6 to 10 large ones for indexshoot 0, otherwise 2 small
 * ones. EffectSystem moves them and lowers count for each particle that expires, clearing active
 * when count reaches zero.
 */
package crocodile8008.planet2072.effects;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public final class DebrisBurst
{
  public DebrisBurst(int indexshoot, float unitScale, float fX, float fY) {
	count = indexshoot == 0 ? MathUtils.random( 4) + 6 : 2;
	float scaleCollect = unitScale / 500f;
	
	for (int i = 0; i < count; i++) {
		Particle2 particle = new Particle2( fX, fY );
		// Each speed component falls in [-15s, 15s) with s = unitScale/500, so unitScale 500 gives
		// speeds from -15 to 15.
		particle.xSpeed = (MathUtils.random( scaleCollect * 30) - scaleCollect * 15);
		particle.ySpeed = (MathUtils.random( scaleCollect * 30) - scaleCollect * 15);
		particle.size = indexshoot == 0 ? 0.5f + MathUtils.random( 1.2f) : 0.15f + MathUtils.random( 0.1f );
		particle.maxLife = indexshoot==0?30:6;

		// The life becomes half the base plus a random share of the other half, e.g. about 15 to
		// 30 for base 30.
		particle.maxLife = particle.maxLife / 2
			+ MathUtils.random( particle.maxLife / 2 );
		particle.timeLeft = particle.maxLife;
		particle.rotate = MathUtils.random( 360f );
		particle.alive = true;
		particles.add( particle );
	}
	active = true;
  }
  public boolean active;
  public int count;   
  public List <Particle2> particles;
  {
    particles = new ArrayList <Particle2> ();
  }
}
