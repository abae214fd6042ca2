/*
 * Plain data for one level entry: display text plus int codes for terrain and kind, which
 * GridAdapter maps to icons.
 */
package crocodile8008.planet2072.android.levels;

public final class LevelItem {
    
	/**
	 * Terrain values are not declared in numeric order; codes outside 0 to 4 get no icon.
	 */
	public static final int TERRAIN_STINK = 1;
    public static final int TERRAIN_SAND_GROUND = 3;
    public static final int TERRAIN_MIDDLE_SAND_GROUND = 2;
    public static final int TERRAIN_GRASS = 0;
    public static final int TERRAIN_SNOW = 4;
	
    public static final int KIND_ROBOT_MISSION = 2;
    public static final int KIND_NUCLEAR_STASH = 1;
    public static final int KIND_FREE_FIGHT = 0;
    
	public String name;
	public String description;
    public int terrain;
    public int kind;
    
	public LevelItem(String name, String description, int terrain, int kind) {
		this.name = name;
		this.description = description;
        this.terrain = terrain;
        this.kind = kind;
	}
}
