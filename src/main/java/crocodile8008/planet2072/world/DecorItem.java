/*
 * Mutable integer record of one decor's world position and variant; the constructor stores its
 * arguments unchanged.
 */
package crocodile8008.planet2072.world;

/**
 * One ground decor: its world position and which of the three textures it shows.
 */
public final class DecorItem {

	public int x;
	public int y;
	public int variant;

	public DecorItem(int x, int y, int variant) {
		this.x = x;
		this.y = y;
		this.variant = variant;
	}

}
