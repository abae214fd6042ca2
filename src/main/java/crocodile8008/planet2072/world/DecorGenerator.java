/*
 * Places count decor items at random integer positions, each with a style from 0 to 2, rejecting
 * any spot too close to an earlier item. After more than 100 draws for one item, generation stops
 * and keeps the items placed so far.
 */
package crocodile8008.planet2072.world;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DecorGenerator {

	public List<DecorItem> decors = new ArrayList<DecorItem>();
	
	public DecorGenerator() {
		
	}
	
	public DecorGenerator(int cols, int col_size, int rows, int row_size, int count, int center_space) {
		
		for (int i = 0; i < count; i++) {
			int deadlock_count = 0;
			int col;
			int row;
			do {
				// MathUtils.random(int) is inclusive, so col ranges from 0 to col_size.
				col = MathUtils.random(col_size);
				row = MathUtils.random(row_size);
				deadlock_count++;
				// gives up the whole generation after 100 failed tries for one decor
				if (deadlock_count > 100) {
					System.out.println("DecorData deadlock!");
					return;
				}
			} while (!isFree(col, row, center_space));
			int index = MathUtils.random(2);
			DecorItem decor = new DecorItem(col, row, index);
			decors.add(decor);
		}
	}

	/**
	 * Not free when an earlier decor lies strictly within 1.9 * space on both axes; space 10 gives
	 * 19, so a decor at (5, 5) blocks (20, 20) but not (24, 5).
	 */
	private boolean isFree(int x, int y, int space) {
		int generalSpace = (int) (space * 1.9f);
		for (Iterator it = decors.iterator(); it.hasNext();) {
			DecorItem decor = (DecorItem) it.next();
			if (decor.x > x-generalSpace && decor.x < x+generalSpace) {
				if (decor.y > y-generalSpace && decor.y < y+generalSpace) {
					return false;
				}
			}
		}
		return true;
	}
	
}
