/*
 * Builds a jagged bolt as a polyline from a jittered start to the exact target, with a 19-unit
 * countdown that EffectSystem.update lowers by dt, hiding the bolt once it goes below zero.
 */
package crocodile8008.planet2072.effects;

import com.badlogic.gdx.math.MathUtils;

import crocodile8008.planet2072.PlanetGame;

public final class BoltPath
{

    public BoltPath(float fX, float fY, float fXTarget, float fYTarget) {
		int spread=PlanetGame.spread,scale=PlanetGame.textStep;
		// The start is jittered by up to spread either way on each axis.
		startX = fX - spread  + MathUtils.random( (spread<<1));
		startY = fY - spread + MathUtils.random( (spread<<1));
		// extra draws whose results are not used
		fX = MathUtils.random( (spread<<1));
		fY = MathUtils.random( (spread<<1));
		
		lifetime = timeLeft = 19;

	    //create random points
		points = new float[ 3 + MathUtils.random( 4 )][2];		
		points[0][0]=startX;
		points[0][1]=startY;
		for (int i = 1; i < points.length - 1; i++) {
			// Interior point i sits at fraction i/(length-2) of the way to the target before
			// jitter of up to scale on each axis, so with 4 points the fractions are 1/2 and 1.
			float iX = startX - ( startX - fXTarget ) / ( points.length - 2 ) * i;
			float iY = startY - ( startY - fYTarget ) / ( points.length - 2 ) * i;		
				points[i][0] = iX - scale + MathUtils.random( (scale << 1) );
				points[i][1] = iY - scale + MathUtils.random( (scale << 1) );
		}
		points[points.length - 1][0] = fXTarget;
		points[points.length - 1][1] = fYTarget;
	}

    public float lifetime;
    public float timeLeft;

    private float startX;
    private float startY;    
    
	public boolean visible = true;
	
    public float[][] points;
}
