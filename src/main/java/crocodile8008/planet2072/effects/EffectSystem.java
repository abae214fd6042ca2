/*
 * Owns the live visual effects and advances them in update: bolts count down, debris and shard
 * particles drift and expire, and pulses and rings expire by wall-clock time. Each add method
 * builds an effect and appends it to its list, and craters form a bounded queue. All public
 * methods synchronize on the instance, so an add and an update never interleave, though the lists
 * are also public fields.
 */
package crocodile8008.planet2072.effects;

import crocodile8008.planet2072.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public final class EffectSystem {

    /**
     * Replaces the default cap of 15 craters.
     */
    public EffectSystem(int cratersSize) {
		super();
		this.maxCraters=cratersSize;
	}
    /**
     * dt is subtracted from every countdown, so bolt and particle lifetimes are in dt units, while
     * particle positions move by their full speed once per call regardless of dt.
     */
    public synchronized void update(float dt) {
    	for (BoltPath bolt : bolts) {
    		bolt.timeLeft -= dt;
    		if (bolt.timeLeft < 0) {
    			bolt.visible = false;
    		}
    	}
    	// Removal by index steps i back after each remove so the element that shifts into slot i
    	// is still checked; removing inside a for-each would throw
    	// ConcurrentModificationException.
    	for (int i = 0; i < bolts.size(); i++) {
    		if (!bolts.get(i).visible) {
    			bolts.remove(i);
    			i--;
    		}
    	}
    	
    	for (DebrisBurst burst : debrisBursts) {
    		if (!burst.active) {
    			continue;
    		}
    		for (Particle2 particle : burst.particles) {
    			if (!particle.alive) {
    				continue;
    			}
    			// Subtracting the negated speed adds it; speed then decays 3% per call, e.g. 10,
    			// 9.7, 9.409.
    			particle.x = particle.x - (-particle.xSpeed);
    			particle.y = particle.y - (-particle.ySpeed);
    			particle.timeLeft -= dt;
    			particle.xSpeed *= 0.97f;
    			particle.ySpeed *= 0.97f;
    			
    			// count drops by one per particle whose timer went negative, and the burst turns
    			// inactive when it reaches zero.
    			if (particle.timeLeft < 0) {
    				particle.alive = false;
    				burst.count--;
    				if (burst.count <= 0) {
    					burst.active = false;
    				}
    			}
    		}
    	}
    	for (int i = 0; i < debrisBursts.size(); i++) {
    		if (!debrisBursts.get(i).active) {
    			debrisBursts.remove(i);
    			i--;
    		}
    	}
    	
    	for (ShardBurst burst : shardBursts) {
    		if (!burst.active) {
    			continue;
    		}
    		for (Shard particle : burst.shards) {
    			if (!particle.alive) {
    				continue;
    			}
    			particle.x = particle.x -(-particle.xSpeed);
    			particle.y = particle.y -(-particle.ySpeed);
    			particle.timeLeft -= dt;
    			particle.xSpeed *= 0.97f;
    			particle.ySpeed *= 0.97f;
    			
    			if (particle.timeLeft < 0) {
    				particle.alive = false;
    				burst.count--;
    				if (burst.count <= 0) {
    					burst.active = false;
    				}
    			}
    		}
    	}
    	for (int i = 0; i < shardBursts.size(); i++) {
    		if (!shardBursts.get(i).active) {
    			shardBursts.remove(i);
    			i--;
    		}
    	}
    	for (int i = 0; i < pulses.size(); i++) {
    		TimedPulse explosion = pulses.get(i);
    		// A pulse survives only while createdAt + duration is still in the future; one created
    		// at 1000 ms with duration 700 is removed on the first update at or after 1700 ms.
    		if (!( explosion.createdAt + explosion.duration > System.currentTimeMillis() )) {
    			pulses.remove( i );
    			i--;
    		}
    	}
    	for (int i = 0; i < rings.size(); i++) {
    		TimedRing ring = rings.get( i );
    		if (!( ring.createdAt + ring.duration > System.currentTimeMillis() )) {
    			rings.remove( i );
    			i--;
    		}
    	}
        for (int i = 0; i < expirables.size(); i++) {
            if (!expirables.get(i).isExpired()) {
                expirables.remove(i);
                i--;
            }
        }
    }

    public synchronized void addCrater(float fX, float fY, float scale) {
		Particle crater = new Particle(fX, fY, scale);
		craters.add(crater);	
		// The oldest crater is dropped first once the queue exceeds maxCraters.
		if (craters.size() > maxCraters) {
			craters.poll();			
		}		
    }
    
    
    public synchronized void addBolt(float fX, float fY, float fXTarget, float fYTarget) {
		BoltPath bolt = new BoltPath( fX, fY, fXTarget, fYTarget );
		bolts.add( bolt );
	}    
    /**
     * durationMillis becomes the ring's lifetime in wall-clock milliseconds, checked against
     * System.currentTimeMillis in update.
     */
    public synchronized void addRing(float fX, float fY, long durationMillis) {
		rings.add( new TimedRing( durationMillis, fX, fY ) );
	}
    
    /**
     * scaleCollect is passed to DebrisBurst as its unitScale, which sets how fast the particles
     * spread.
     */
    public synchronized void addDebrisBurst(int indexshoot,int scaleCollect, float fX, float fY) {
    	DebrisBurst burst = new DebrisBurst(indexshoot, scaleCollect, fX, fY);
		debrisBursts.add( burst );
	}
    public synchronized void addPulse(float fX, float fY, long durationMillis) {
		pulses.add( new TimedPulse( 700, fX, fY ) );
	}
    public synchronized void addShardBurst(int indexshoot,int scaleCollect, float fX, float fY) {
		ShardBurst burst = new ShardBurst( indexshoot, scaleCollect, fX, fY );
		shardBursts.add( burst );
	}
    private int				maxCraters	= 15;
    private List<AppUtils>      expirables  = new ArrayList <AppUtils>();
    public List <BoltPath>      bolts     	= new ArrayList <BoltPath>();
    public List <DebrisBurst>      debrisBursts      = new ArrayList <DebrisBurst>();
    public Queue<Particle>		craters		= new java.util.ArrayDeque<Particle>();
    public List <TimedPulse>      pulses     = new ArrayList <TimedPulse>();
    public List <ShardBurst>      shardBursts      = new ArrayList <ShardBurst>();
    public List <TimedRing>      rings     = new ArrayList <TimedRing>();

}
