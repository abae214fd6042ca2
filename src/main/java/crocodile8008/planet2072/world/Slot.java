package crocodile8008.planet2072.world;

/**
 * Plain data holder, and exit stays null until assigned.
 */
public final class Slot {

	public crocodile8008.planet2072.entity.Vec2 exit;
	public int goal;
	public int resourcesToWin;
	public int mapType;

}
