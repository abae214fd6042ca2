/*
 * Loads the shipped level list with LevelUtils and renders each level through GridAdapter,
 * checking its number, size text, terrain icon and goal icon. All five levels are unlocked first,
 * so no cell takes the locked form with blank labels. The expected values line up by index: level
 * i is sizes[i], terrain[i] and goal[i].
 */
package crocodile8008.planet2072.android.levels;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.level.LevelUtils;
import crocodile8008.planet2072.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LevelListTest {

    private static int icon(View cell, int id) {
        // The resource id the shadow recorded for the drawable's creation.
        return Shadows.shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theLevelListHoldsTheShippedLevelsWithTheirSizesAndIcons() {
        Application app = RuntimeEnvironment.getApplication();
        List<?> levels = LevelUtils.loadLevelList(app);
        assertEquals(5, levels.size());
        String[] sizes = {"16 x 16", "32 x 16", "32 x 32", "16 x 32", "32 x 16"};
        int[] terrain = {R.drawable.grass_map, R.drawable.desert, R.drawable.snow, R.drawable.swamp, R.drawable.desert_stone};
        int[] goal = {R.drawable.mina1, R.drawable.bo4ka1_new, R.drawable.exit, R.drawable.bo4ka1_new, R.drawable.mina1};
        GridAdapter adapter = new GridAdapter(app, levels, 3);
        // All five unlocked, so every cell shows its full content.
        adapter.unlockedCount = 5;
        GridView grid = new GridView(app);
        for (int i = 0; i < 5; i++) {
            // No recycled view is passed, so each level is checked on its own cell.
            View cell = adapter.getView(i, null, grid);
            // Numbers are one-based: position 0 shows "1".
            assertEquals("" + (i + 1), ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
            assertEquals(sizes[i], ((TextView) cell.findViewById(R.id.item_text_2)).getText().toString());
            assertEquals(terrain[i], icon(cell, R.id.item_image_2));
            assertEquals(goal[i], icon(cell, R.id.item_image_3));
        }
    }
}
