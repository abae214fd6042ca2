/*
 * Enemy steering state built on Entity: the constructor sets combat stats by kind, and each
 * approach or chase call turns heading toward a target offset and writes the aim pair
 * sinAim/cosAim. Both methods share one evading flag with hysteresis, and both honour
 * turnCooldown, which onCollision sets to 8 after easing heading off a blocked axis. chase also
 * honours fireCooldown, which onCollision sets when both axes are blocked. setBlocked turns
 * heading directly and stamps lastTurn, which isTurnDue reads.
 */
package crocodile8008.planet2072.entity;

import com.badlogic.gdx.math.MathUtils;

import crocodile8008.planet2072.PlanetGame;

public final class Enemy extends Entity {

	/**
	 * Last angle passed to aim; starts at 20.
	 */
	public float turretAngle;
	/**
	 * Millisecond timestamp that isAwake compares against; while it is 0, isAwake is false.
	 */
	public long lastSeen;

	public int kind;
	public float range;
	public int variant;

	/**
	 * Sweep direction for setBlocked, flipped on each change into the blocked state.
	 */
	private boolean clockwise;
	private boolean blocked;
	private long lastTurn;

	/**
	 * Degrees; approach and chase return it within [0, 360], while setBlocked may leave it outside
	 * until their next call.
	 */
	public float heading;
	/**
	 * Chase calls left during which a turning call zeroes the aim; counted down once per
	 * non-evading chase call.
	 */
	private int fireCooldown;
	/**
	 * Aim pair: sinAim is the sine and cosAim the cosine of the steering angle, both kept in [-1,
	 * 1] and both 0 while evading.
	 */
	public float cosAim;
	public float sinAim;
	/**
	 * Hysteresis flag: set below the near threshold and kept until distance reaches the far
	 * threshold.
	 */
	private boolean evading;
	/**
	 * approach or chase calls left during which heading neither snaps nor turns.
	 */
	private int turnCooldown;

	/**
	 * sz scales the distance stats; kind 1 with sz 100 gets radius 300 and range 700. Unknown
	 * kinds keep zero stats, so hp and maxHp stay 0.
	 */
	public Enemy(float x, float y, int sz, int kind) {
		super(x, y, typeOf(kind));
		this.kind = kind;
		this.size = Actor.mediumSize;
		switch (kind) {
		case 1:
			damage = 1;
			timeout = 120;
			hp = 110;
			radius = sz * 3;
			// Integer division: sz 30 gives 1 here, then 0.75 after the scaling below.
			scale = sz / 20;
			variant = 2;
			range = sz * 7;
			break;
		case 2:
			damage = 4;
			timeout = 80;
			hp = 60;
			radius = sz << 1;
			scale = sz / 12;
			variant = 0;
			range = sz << 2;
			break;
		case 3:
			damage = 2;
			timeout = 90;
			hp = 160;
			radius = (int)(sz * 2.5f);
			scale = sz / 34;
			variant = 2;
			range = sz * 6;
			break;
		case 4:
			damage = 20;
			timeout = 2*1000;
			hp = 200;
			radius = (int)(sz * 3.5f);
			scale = sz / 30;
			variant = 2;
			range = sz * 6;
			break;
		case 5:
			damage = 70;
			timeout = 3 * 1000;
			hp = 300;
			radius = (int)(sz * 4.0f);
			scale = sz / 50;
			variant = 2;
			range = sz * 6;
			break;
		}
		scale *= .75f;
		maxHp = hp;
		turretAngle = 20;
		heading = 20;
	}

	/**
	 * Maps kind to the weapon type passed to Entity; kinds 4 and 5 share type 0, and unknown kinds
	 * fall back to 1.
	 */
	private static int typeOf(int kind) {
		switch (kind) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 4;
		case 4:
			return 0;
		case 5:
			return 0;
		default:
			return 1;
		}
	}

	private void clampAim() {
		if (sinAim < -1) {
			sinAim = -1;
		} else if (sinAim > 1) {
			sinAim = 1;
		}
		if (cosAim < -1) {
			cosAim = -1;
		} else if (cosAim > 1) {
			cosAim = 1;
		}
	}

	@Override
	public final boolean isAwake() {
		return lastSeen + 5000 > System.currentTimeMillis();
	}
	
	/**
	 * One wrap only: -5 becomes 355, 365 becomes 5, and exactly 360 is kept.
	 */
	private void normalizeHeading() {
		if (heading < 0) {
			heading = 360 + heading;
		} else if (heading > 360) {
			heading = heading - 360;
		}
	}

	@Override
	public final void aim(float angle) {
		super.aim(angle);
		this.turretAngle = angle;
	}

	/**
	 * Steers toward (mcx, mcy) shifted by PlanetGame.gap. Below 0.7 radius it starts evading and
	 * zeroes the aim, and it steers again only at 0.9 radius or more; radius 200 evades under 140
	 * and resumes at 180.
	 */
	public final void approach(int mcx, int mcy, int distance) {
		if (distance < radius * 0.7f && !evading) {
			evading = true;
			sinAim = 0;
			cosAim = 0;
		} else if (distance < radius * 0.9f && evading) {
			// do nothing
		} else {
			if (evading) {
				evading = false;
			}
			float sinB = -(float)(PlanetGame.gap + mcx) / distance;
			if (sinB < -1) {
				sinB = -1;
			} else if (sinB > 1) {
				sinB = 1;
			}
			float cosB = (float)(PlanetGame.gap + mcy) / distance;
			if (cosB < -1) {
				cosB = -1;
			} else if (cosB > 1) {
				cosB = 1;
			}
			// atan2 of the clamped pair, converted to degrees and shifted into [0, 360).
			float angleTo = (float)((Math.atan2(sinB, cosB)) * 57.296);
			if (angleTo < 0) {
				angleTo += 360;
			} else if (angleTo > 360) {
				angleTo = angleTo - 360;
			}
			// The count drops before the turn decision, so a value of 1 already lets this call
			// turn.
			if (turnCooldown > 0) {
				turnCooldown--;
			}
			float angle = angleTo - heading;
			// Within 15 degrees heading snaps to the target; while turnCooldown runs, heading and
			// aim stay unchanged.
			if (Math.abs(angle) < 15) {
				if (turnCooldown <= 0) {
					heading = angleTo;
					sinAim = sinB;
					cosAim = cosB;
				}
			} else {
				float turnSpeed = 3;
				if (turnCooldown > 0) {
					turnSpeed = 0;
				}
				// Takes the shorter way round: heading 350 toward 10 gives angle -340, so heading
				// rises to 353; heading 10 toward 350 gives 340, so it falls to 7.
				if (angle > 0) {
					if (angle > 180) {
						heading -= turnSpeed;
					} else {
						heading += turnSpeed;
					}
				} else {
					if (angle > -180) {
						heading -= turnSpeed;
					} else {
						heading += turnSpeed;
					}
				}
				normalizeHeading();
				sinAim = (float)Math.sin(heading / 57.296);
				cosAim = (float)Math.cos(heading / 57.296);
			}
			clampAim();
			normalizeHeading();
		}
	}
	
	/**
	 * Like approach, but the thresholds are 0.6 and 0.8 radius, or 0.45 and 0.7 for kinds 4 and 5.
	 * The y offset is mcy minus gap, each turn step is 5 degrees, and while fireCooldown runs a
	 * turning call zeroes the aim.
	 */
	public final void chase(int mcx, int mcy, int distance) {
		float minEvadeDistance = radius * 0.6f;
		float minChaseDistance = radius * 0.8f;
		if (kind == 4 || kind == 5) {
			// Kind 4 with sz 100 has radius 350, so it evades under 157.5 and resumes at 245.
			minEvadeDistance = radius * 0.45f;
			minChaseDistance = radius * 0.7f;
		}
		if (distance < minEvadeDistance && !evading) {
			evading = true;
			sinAim = 0;
			cosAim = 0;
		} else if (distance < minChaseDistance && evading) {
			// do nothing
		} else {
			if (evading) {
				evading = false;
			}
			float sinB = -(float)(PlanetGame.gap + mcx) / distance;
			if (sinB < -1) {
				sinB = -1;
			} else if (sinB > 1) {
				sinB = 1;
			}
			float cosB = (float)(mcy - PlanetGame.gap) / distance;
			if (cosB < -1) {
				cosB = -1;
			} else if (cosB > 1) {
				cosB = 1;
			}
			float angleTo = (float)((Math.atan2(sinB, cosB)) * 57.296);
			if (angleTo < 0) {
				angleTo += 360;
			} else if (angleTo > 360) {
				angleTo = angleTo - 360;
			}
			if (turnCooldown > 0) {
				turnCooldown--;
			}
			if (fireCooldown > 0) {
				fireCooldown--;
			}
			float angle = angleTo - heading;
			if (Math.abs(angle) < 15) {
				if (turnCooldown <= 0) {
					heading = angleTo;
					sinAim = sinB;
					cosAim = cosB;
				}
			} else {
				float turnSpeed = 5;
				if (turnCooldown > 0) {
					turnSpeed = 0;
				}
				if (angle > 0) {
					if (angle > 180) {
						heading -= turnSpeed;
					} else {
						heading += turnSpeed;
					}
				} else {
					if (angle > -180) {
						heading -= turnSpeed;
					} else {
						heading += turnSpeed;
					}
				}
				normalizeHeading();
				if (fireCooldown <= 0) {
					sinAim = (float)Math.sin(heading / 57.296);
					cosAim = (float)Math.cos(heading / 57.296);
				} else {
					sinAim = 0;
					cosAim = 0;
				}
			}
			clampAim();
			normalizeHeading();
		}
	}

	/**
	 * While blocked, each call sweeps 5 degrees; otherwise it jitters heading by -20 to 20. Every
	 * call restarts the 500 ms turn delay.
	 */
	public final void setBlocked(boolean blocked) {
		// each new block flips the sweep direction
		if (!this.blocked && blocked) {
			clockwise = !clockwise;
		}
		this.blocked = blocked;
		if (blocked) {
			heading += clockwise ? 5 : -5;
		} else {
			heading += MathUtils.random(40) - 20;
		}
		// Math.toRadians gives the same conversion as the division by 57.296 in approach and
		// chase.
		sinAim = (float)Math.sin(Math.toRadians(heading));
		cosAim = (float)Math.cos(Math.toRadians(heading));
		lastTurn = System.currentTimeMillis();
	}

	/**
	 * Blocked on both axes sets fireCooldown to 10 calls without turning. Blocked on x eases heading
	 * toward 0 or 180, on y toward 90 or 270, at 5 degrees per call. Each one blocks snapping in chase and
	 * approach for 8 calls.
	 */
	public final void onCollision(boolean blockedX, boolean blockedY) {
		// In each branch the ranges do not overlap, so heading moves at most once per call; with
		// blockedX, 358 becomes 363 and resets to 0, and exactly 180 stays put.
		if (blockedX && blockedY) {
			fireCooldown = 10;
		} else if (blockedX && !blockedY) {
			if (heading >= 270) {
				heading += 5;
				if (heading >= 360) {
					heading = 0;
				}
			} else if (heading <= 90) {
				heading -= 5;
				if (heading < 0) {
					heading = 0;
				}
			}
			if (heading > 180 && heading < 270) { // (180,270)
				heading -= 5;
				if (heading < 180) {
					heading = 180;
				}
			} else if (heading > 90 && heading < 180) { // (90,180)
				heading += 5;
				if (heading > 180) {
					heading = 180;
				}
			}
			turnCooldown = 8;
		} else if (!blockedX && blockedY) {
			// With blockedY, 88 rises to 90 and stops, and 360 falls to 355.
			if (heading >= 0 && heading <= 90) { // [0,90]
				heading += 5;
				if (heading > 90) {
					heading = 90;
				}
			} else if (heading > 90 && heading <= 180) { // (90,180]
				heading -= 5;
				if (heading < 90) {
					heading = 90;
				}
			}
			if (heading > 180 && heading <= 270) { // (180,270]
				heading += 5;
				if (heading > 270) {
					heading = 270;
				}
			} else if (heading > 270 && heading <= 360) { // (270,360]
				heading -= 5;
				if (heading < 270) {
					heading = 270;
				}
			}
			turnCooldown = 8;
		}
	}

	/**
	 * True only after strictly more than 500 ms since the last setBlocked.
	 */
	public final boolean isTurnDue() {
		return lastTurn + 500 < System.currentTimeMillis();
	}

}
