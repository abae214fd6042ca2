/*
 * Holds the child views of one level grid cell, so GridAdapter looks them up once per inflated
 * view instead of on every bind. Both text views get the shared font from AppUtils.applyFont.
 */
package crocodile8008.planet2072.android.levels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import crocodile8008.planet2072.android.R;
import crocodile8008.planet2072.android.util.AppUtils;

final class GridViewHolder {
	ImageView badgeIcon;

	TextView subtitle;

	ImageView terrainIcon;

	ViewGroup root;

	public GridViewHolder(GridAdapter levelListAdapter, View view) {
		// These ids must exist in the cell layout; a missing one leaves its field null, and
		// binding then fails in GridAdapter.
		this.root = (ViewGroup) view.findViewById(R.id.root_view);

		this.title = ((TextView) view.findViewById(R.id.item_text));
		AppUtils.applyFont(this.title);

		this.subtitle = ((TextView) view.findViewById(R.id.item_text_2));
		AppUtils.applyFont(this.subtitle);

		this.terrainIcon = ((ImageView) view.findViewById(R.id.item_image_2));

		this.typeIcon = ((ImageView) view.findViewById(R.id.item_image_3));

		this.badgeIcon = ((ImageView) view.findViewById(R.id.item_image_4));
	}

	TextView title;

	ImageView typeIcon;
}
