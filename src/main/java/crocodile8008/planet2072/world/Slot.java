package crocodile8008.planet2072.world;

/**
 * Plain data holder, and offset stays null until assigned.
 */
public final class Slot {

	public crocodile8008.planet2072.entity.Vec2 offset;
	public int kind;
	public int layer;
	public int col;

}
