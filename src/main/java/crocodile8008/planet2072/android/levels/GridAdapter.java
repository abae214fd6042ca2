/*
 * Fills a grid of level cells from a list of LevelItem objects, inflating a cell or reusing a
 * recycled one, together with its GridViewHolder, for each position. Cells below unlockedCount
 * show name, description and a kind icon; the rest show only the terrain icon. Cell height comes
 * from screen width and column count, and the first paddedCount cells are made taller by top
 * padding.
 */
package crocodile8008.planet2072.android.levels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import crocodile8008.planet2072.android.R;

import java.util.List;

public final class GridAdapter extends BaseAdapter {
	/**
	 * Raw list; every element must be a LevelItem, or getItemAt throws ClassCastException.
	 */
	private List items;

	/**
	 * Positions from this index up are drawn as locked; it starts at 1, so only the first level
	 * shows its text until a caller raises it.
	 */
	public int unlockedCount = 1;

	private final LayoutInflater inflater;

	private int paddedCount;

	private int cellSize;

	public GridAdapter(Context context, List items, int paddedCount) {
		this.items = items;
		this.paddedCount = paddedCount;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Integer division by the column count, then 93% of that and truncated: 1080 px over 3
		// columns gives 360, then 334.
		cellSize = context.getResources().getDisplayMetrics().widthPixels
				/ context.getResources().getInteger(R.integer.lvl_grid_columns);

		cellSize = (int) (0.93f * cellSize);
	}

	private LevelItem getItemAt(int index) {
		return (LevelItem) items.get(index);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		// A recycled view keeps its holder in its tag; the steps below reset every field, so
		// nothing from an earlier position carries over.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item, parent, false);
			holder = new GridViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		if (position >= unlockedCount) {
			holder.title.setText("");
			holder.subtitle.setText("");
		} else {
			holder.title.setText(getItemAt(position).name);
			holder.subtitle.setText(getItemAt(position).description);
		}

		holder.terrainIcon.setAlpha(0.8f);

		// Unknown terrain codes clear the icon instead of leaving the recycled one.
		if (getItemAt(position).terrain == LevelItem.TERRAIN_STINK) {
			holder.terrainIcon.setImageResource(R.drawable.swamp);
		} else if (getItemAt(position).terrain == LevelItem.TERRAIN_SAND_GROUND) {
			holder.terrainIcon.setImageResource(R.drawable.desert);
		} else if (getItemAt(position).terrain == LevelItem.TERRAIN_MIDDLE_SAND_GROUND) {
			holder.terrainIcon.setImageResource(R.drawable.desert_stone);
		} else if (getItemAt(position).terrain == LevelItem.TERRAIN_SNOW) {
			holder.terrainIcon.setImageResource(R.drawable.snow);
		} else if (getItemAt(position).terrain == LevelItem.TERRAIN_GRASS) {
			holder.terrainIcon.setImageResource(R.drawable.grass_map);
		} else {
			holder.terrainIcon.setImageBitmap(null);
		}

		if (getItemAt(position).kind == LevelItem.KIND_ROBOT_MISSION) {
			holder.typeIcon.setImageResource(R.drawable.exit);
		} else if (getItemAt(position).kind == LevelItem.KIND_NUCLEAR_STASH) {
			holder.typeIcon.setImageResource(R.drawable.bo4ka1_new);
		} else if (getItemAt(position).kind == LevelItem.KIND_FREE_FIGHT) {
			holder.typeIcon.setImageResource(R.drawable.mina1);
		} else {
			holder.typeIcon.setImageBitmap(null);
		}
		
		// Locked cells lose the kind icon even though it was set above.
		if (position >= unlockedCount) {
			holder.typeIcon.setImageBitmap(null);
		}

		holder.badgeIcon.setVisibility(View.INVISIBLE);
		// Top padding is 3% of cellSize and is added to the height: a cellSize of 334 gives 10 px
		// of padding and a 344 px cell.
		if (position < paddedCount) {
			int paddingTop = (int) (cellSize * 0.03f);
			holder.root.setPadding(0, paddingTop, 0, 0);
			convertView.getLayoutParams().height = cellSize + paddingTop;

		} else {
			holder.root.setPadding(0, 0, 0, 0);
			convertView.getLayoutParams().height = cellSize;
		}

		return convertView;
	}
}
