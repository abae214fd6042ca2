/*
 * Fixed-size ring of points, all starting at (x, y); push overwrites the point at cursor and
 * wraps, so with capacity 3 the fourth push replaces the first.
 */
package crocodile8008.planet2072.world;

public final class Trail {

	public TrailPoint[] points;
	public int cursor;

	public Trail(int capacity, float x, float y) {
		System.out.println("TrackData "+x+"  y "+y);
		points = new TrailPoint[capacity];
		for (int i = 0; i < capacity; i++) {
			points[i] = new TrailPoint(0, x, y);
		}
	}

	public final void push(float x, float y, float t) {
		points[cursor].x = x;
		points[cursor].y = y;
		points[cursor].alpha = t;
		cursor++;
		if (cursor >= points.length) {
			cursor = 0;
		}		
	}
}
