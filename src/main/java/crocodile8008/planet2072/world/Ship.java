/*
 * Holds the player ship's angle, world and camera positions, level counters, and references to its
 * Cooldown, Stage, projectile manager, effect system and Trail. The four-argument constructor
 * stores the given objects and creates a new Slot; track stays null until assigned.
 */
package crocodile8008.planet2072.world;

import crocodile8008.planet2072.effects.EffectSystem;
import crocodile8008.planet2072.effects.ProjectileManager;

public final class Ship {

	public float angle;
	public float[] position = new float[2];
	public float[] cameraPosition = new float[2];

	public Cooldown cooldown;
	public Slot slot;
	public Stage stage;
	public int levelNumber;
	public ProjectileManager projectileManager;
	public Trail track;
	public EffectSystem effectSystem;
	public int unitsLeft;

	public Ship() {
	}
	
	public Ship(Cooldown cooldown, Stage stage, ProjectileManager projectileManager, EffectSystem effectSystem) {
		this.cooldown = cooldown;
		this.stage = stage;
		this.projectileManager = projectileManager;
		this.effectSystem = effectSystem;
		this.slot = new Slot();
	}
	
	
	
}
