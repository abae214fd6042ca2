/*
 * Runs shots and blasts for combat. fire creates a projectile aimed at a target; update moves each
 * one, resolves its arrival against enemies or the ship and drops dead ones. Blasts from placeMine
 * detonate through checkEnemy when a point comes near them or in update once expired, and both
 * paths use applyBlast to damage actors and spawn effects. fireVolley stuns actors in a square
 * around a point.
 */
package crocodile8008.planet2072.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import crocodile8008.planet2072.PlanetGame;
import crocodile8008.planet2072.sound.Audio;
import crocodile8008.planet2072.world.Cooldown;
import crocodile8008.planet2072.world.Ship;
import crocodile8008.planet2072.entity.Actor;
import crocodile8008.planet2072.entity.Entity;
import crocodile8008.planet2072.entity.Spark;

import java.util.ArrayList;
import java.util.List;

public final class ProjectileManager {
	public ArrayList <Projectile> projectiles = new ArrayList <Projectile>();
	/**
	 * Blasts stay listed until their active flag is cleared and a removal pass runs.
	 */
	public ArrayList <Spark>  blasts = new ArrayList <Spark> ();
	
	/**
	 * Index-based removal that steps back after each remove; it runs after the for-each loops over
	 * blasts, never inside them.
	 */
	private void removeInactiveBlasts()
	{
		for (int i = 0; i < blasts.size(); i++)
		{
			if (!blasts.get(i).active)
			{
				blasts.remove(i);
				i--;
			}
		}
	}
	
    
    /**
     * Detonates the shot and damages each living small or medium actor within shot.reach on both
     * axes. The trigger actor loses the full damage and others lose half, with the result
     * truncated. For example, maxHp 10 and radius 5 leave 5 or 7.
     */
    private static void applyBlast(Entity trigger, EffectSystem systemFX,Ship ship, List <Actor> actors, final Spark shot,Audio audio) {
		if(PlanetGame.soundOn && audio!=null) audio.playExplosion( 0.5f );				
        // The shot is only deactivated here; it stays in blasts until the caller's removal pass.
        shot.active = false;									
				systemFX.addDebrisBurst(0, PlanetGame.unit, shot.x, shot.y);				
				systemFX.addCrater(shot.x, shot.y, 1.7f);		
					for (final Actor actor : actors)
					{
	    				if (!actor.alive) continue;
	    				if(actor.size==Actor.smallSize||actor.size==Actor.mediumSize) {			
	    						if(actor.position[0]>shot.x-shot.reach && actor.position[0]<shot.x+shot.reach)
	    						if(actor.position[1]>shot.y-shot.reach && actor.position[1]<shot.y+shot.reach) {
	    							((Entity) actor).maxHp = (int) (((Entity) actor).maxHp - (trigger == actor ? shot.damage : shot.damage / 2f));
	            					if(((Entity) actor).maxHp<=0){
	            						actor.alive = false;
	    								actor.visible = false;
	            						systemFX.addDebrisBurst(0, PlanetGame.unit, actor.position[0], actor.position[1]);
	            					systemFX.addCrater(actor.position[0], actor.position[1], 1.4f);
	            					// Each kill lowers ship.unitsLeft by one.
	            					ship.unitsLeft--;
	    							}
	    						}	    				
    				}
				}
    }
	
    public synchronized void checkEnemy(float x, float y,Entity trigger, EffectSystem systemFX,Ship ship, List <Actor> actors, Audio audio)
    {
    	// Every blast within barWidth of (x, y) on both axes detonates, so one call can set off
    	// several; removal waits until after the loop so blasts is not changed mid-iteration.
    	for(final Spark shot:blasts)
	    	if (x > shot.x - PlanetGame.barWidth && x < shot.x + PlanetGame.barWidth)
			if (y > shot.y - PlanetGame.barWidth && y < shot.y + PlanetGame.barWidth) {		
				applyBlast(trigger, systemFX, ship, actors, shot, audio);		
			}
    	removeInactiveBlasts();
    }
    
    public synchronized void placeMine(float x, float y,EffectSystem systemFX)
	{    	
        final Spark blast = new Spark(x, y, 200f, PlanetGame.unit * 1.8f);		
        blasts.add(blast);
        systemFX.addRing(x, y, Spark.lifeMs);
	}
    
    public synchronized void update(
    		float dt,
    		float targetSize,
    		Cooldown cd,
    		EffectSystem systemFX,
    		ArrayList <Entity> actors,
    		Ship ship,
    		List <Actor> actors2,
    		Audio audio)
    {
	for (final Projectile projectile : projectiles)
	{
		// Position advances by the unit direction times speed times dt, so the target is reached
		// after about maxLife units of dt.
		projectile.x += projectile.xSpeed * projectile.speed * dt;
		projectile.y += projectile.ySpeed * projectile.speed * dt;	
		projectile.timeLeft -= dt;
	    // The arrival box half-width is one step of speed, or two for kind 0, e.g. speed 2 gives
	    // ±4 for kind 0.
	    float Radius=(projectile.kind == 0?projectile.speed * 2:projectile.speed);	
	    	if(projectile.x>projectile.xTarget-Radius && projectile.x<projectile.xTarget+Radius)
	    		if(projectile.y>projectile.yTarget-Radius && projectile.y<projectile.yTarget+Radius){	    		
	    			projectile.alive = false;
	    			if(projectile.kind ==0){
	    				systemFX.addCrater(projectile.x, projectile.y, 1f);
	    				if(PlanetGame.soundOn && audio!=null) audio.playExplosion( 0.4f );
	    				
	    			}
	    			
	    			if(PlanetGame.smoke && (projectile.kind ==0||projectile.kind ==1)) 
	    					systemFX.addDebrisBurst(projectile.kind ==0?0:1, PlanetGame.unit, projectile.x, projectile.y);
	    			
	    			// A player shot hits every living entity whose centre lies within radius of
	    			// the impact point on both axes, not just the first one.
	    			if(projectile.fromPlayer){
	    				for (final Entity enemy : actors)
             				if (enemy.alive)
         		    			if(projectile.x>enemy.position[0]-projectile.radius && projectile.x<enemy.position[0]+projectile.radius)
         		                	if(projectile.y>enemy.position[1]-projectile.radius && projectile.y<enemy.position[1]+projectile.radius){
         		                		enemy.maxHp-=projectile.damage;
         		                		if(enemy.maxHp<=0){
         		                			enemy.alive = false;
         		                			enemy.visible = false;	                								                			
         		                				systemFX.addDebrisBurst(0, PlanetGame.unit, projectile.x, projectile.y);
         		                			systemFX.addCrater(projectile.x, projectile.y, 1.7f);
         		                			ship.unitsLeft--;
         		                			if(PlanetGame.soundOn && audio!=null) audio.playExplosion( 0.9f );
         		                		}
         		                	}
	    			}    			
	    			// An enemy shot tests the ship at a point raised by targetSize/2; a hit costs
	    			// cd.health, and kind 4 also sets cd.slowdown to 12.
	    			if(!projectile.fromPlayer)	
	    				if(projectile.x>ship.position[0]-projectile.radius && projectile.x<ship.position[0]+projectile.radius)
	                		if(projectile.y>ship.position[1]+(targetSize/2f)-projectile.radius && projectile.y<ship.position[1]+(targetSize/2f)+projectile.radius){
	    					cd.health -= projectile.damage;
	    					if(projectile.kind ==0) Gdx.input.vibrate( 50 );
	    					else if(projectile.kind ==4){
	                            cd.slowdown = 12;	    						
	        					if(PlanetGame.soundOn && audio!=null) audio.startNoise2();
	    					}
	    				}
	        }
 		// timeLeft < -timeLeft holds exactly when timeLeft is negative, so a shot that never
 		// enters its arrival box is dropped once its life runs out.
 		if(projectile.timeLeft<-projectile.timeLeft) projectile.alive = false;
	}

	for (int i = 0; i < projectiles.size(); i++)
	{
		if (!projectiles.get(i).alive)
		{
			projectiles.remove(i);
			i--;
		}
	}
	
	for(final Spark shot:blasts)
	{
		// An expired blast is marked dead and cleared whether or not anything was in range.
		if(shot.active) if (shot.isExpired()) {
			for(final Entity actor:actors) {
			   	if(actor.size==Actor.smallSize) {	
			   		if(actor.alive)
						if(actor.position[0]>shot.x-PlanetGame.reach && actor.position[0]<shot.x+PlanetGame.reach)
	                    	if(actor.position[1]>shot.y-PlanetGame.reach && actor.position[1]<shot.y+PlanetGame.reach) {									
						// The found actor is passed as trigger, so it takes full damage and the
						// rest take half. The break stops after the first actor.
						applyBlast(actor, systemFX, ship, actors2, shot, audio);
						break;
		                	}
			   	}
			}
			shot.dead=true;
			shot.active=false;
		}
	}
	
	// Clears blasts deactivated by applyBlast or by the expiry step above.
	removeInactiveBlasts();
    }
    
    public synchronized void fireVolley(float x, float y, List <Actor> actors,EffectSystem systemFX)
    {
    	// The stun square has half-width 3 units, e.g. 60 when PlanetGame.unit is 20.
    	int radiusPulse=PlanetGame.unit*3;
    	systemFX.addPulse( x, y, 700L );
        for (final Actor actor : actors) 
        	if (actor.alive) if ((actor.size==Actor.smallSize||actor.size==Actor.mediumSize))
        	{
        		if(actor.position[0]>x-radiusPulse && actor.position[0]<x+radiusPulse)
        			if(actor.position[1]>y-radiusPulse && actor.position[1]<y+radiusPulse){		
        			((Entity) actor).stun();									
					// Both bolt ends are shifted right by half the screen width, while y values
					// are used unchanged.
					systemFX.addBolt(PlanetGame.screenWidth/2f+x, y, PlanetGame.screenWidth/2f+actor.position[0], actor.position[1]);
        		}
        	}
    }
    
    public synchronized void fire(int damage, 
    		int indexshoot,
    		int fRadius,
    		int shipx, 
	        int shipy, 
	        int targetx,
	        int targety,
    		float power,
    		EffectSystem systemFX,
    		boolean fromPlayer)
    {    			
			// The direction is the negated delta over its length, pointing from ship to target,
			// and distance is truncated to an int, e.g. delta (-3, -4) gives distance 5 and
			// direction (0.6, 0.8).
			int deltaXFleet = shipx-targetx,deltaYFleet = shipy-targety;
			int distance = (int)Math.sqrt(deltaXFleet*deltaXFleet + deltaYFleet*deltaYFleet);
			Projectile p = new Projectile(damage,fRadius,shipx,
					shipy,
					-(deltaXFleet/(float)distance),					
					-(deltaYFleet/(float)distance),
					targetx,
					targety,
					distance,
					indexshoot,
					power);
			p.fromPlayer=fromPlayer;
			projectiles.add(p);
			// randomOffset is 1.0 to 2.0 in steps of 0.1 because MathUtils.random(10) includes 10;
			// the shot starts that many steps ahead, e.g. speed 2 and offset 1.5 move it 3 units.
			float randomOffset = 1f+MathUtils.random(10)/10f;
			p.x += p.xSpeed * p.speed * randomOffset;
			p.y += p.ySpeed * p.speed * randomOffset;
			
			// The shard burst takes fRadius as its scale and appears at the advanced start rather
			// than at the ship.
			if(PlanetGame.explosions && (indexshoot==0||indexshoot==1)) 
					systemFX.addShardBurst(indexshoot ==0?0:1, fRadius, p.x, p.y);
    }
}
