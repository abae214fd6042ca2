/*
 * Spawns shard particles at one point, 6 to 10 for indexshoot 0 and 2 otherwise, with random
 * drift, size and spin; EffectSystem moves them and lowers count for each expired shard.
 */
package crocodile8008.planet2072.effects;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShardBurst
{
  public ShardBurst(int indexshoot, float unitScale,float fX, float fY) {
	count = indexshoot == 0 ? MathUtils.random(4) + 6 : 2;
	float scaleCollect = unitScale / 500f;
	
	for (int i = 0; i < count; i++) {
		Shard particle = new Shard(fX, fY);
		particle.xSpeed = (MathUtils.random(scaleCollect * 30) - scaleCollect * 15);
		particle.ySpeed = (MathUtils.random(scaleCollect * 30) - scaleCollect * 15);
		particle.size = indexshoot == 0 ? MathUtils.random(1.2f) + 0.5f : 0.35f + MathUtils.random(0.5f);
		particle.maxLife = indexshoot==0?160:6;

		// For indexshoot 0 the base life of 160 becomes about 80 to 160; other bursts get about 3
		// to 6.
		particle.maxLife = particle.maxLife / 2 + MathUtils.random(particle.maxLife / 2);
		particle.timeLeft = particle.maxLife;
		particle.rotate = MathUtils.random(360f);
		particle.alive = true;
		shards.add(particle);
	}
	active = true;
  }
  public boolean active;
  public int count;   
  public List <Shard> shards;
  {
    shards = new ArrayList <Shard> ();
  }
}
