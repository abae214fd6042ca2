/*
 * Holds one shot's state: position, unit direction in xSpeed and ySpeed, target point, damage, hit
 * radius and life countdown; ProjectileManager moves it and tests hits.
 */
package crocodile8008.planet2072.effects;

public final class Projectile
{

    public Projectile() {
    	
	}
    public Projectile(int damage, int bulletRadius,
			float fX, float fY, float fXSpeed, float fYSpeed,
		    float fXTarget, float fYTarget, float distance,
			int targetIndex, float shotPower) {
		alive=true;
		this.damage = damage;
		radius = bulletRadius;

		x = fX;
		y = fY;

		xSpeed = fXSpeed;
		ySpeed = fYSpeed;

		xTarget = fXTarget;
		yTarget = fYTarget;
		kind=targetIndex;		
		angle=shotPower;		
		// Life is 45 for kind 0, 25 for kind 4 and 6 otherwise; speed spreads the distance over
		// that life, so distance 90 with kind 0 gives speed 2.
		maxLife = kind==0?45:kind==4?25:6;		
		timeLeft = maxLife;		
		speed = distance / timeLeft;
	}
    public boolean alive;
    public int damage;
	public int radius;
    public int kind;
    public float speed;
    
    public float x;
    public float xSpeed;
    public float xTarget; 
    public float y;    
    public float ySpeed;
    public float yTarget;

    public float maxLife;
    public float timeLeft;
	public boolean fromPlayer;
	public float angle;
}
