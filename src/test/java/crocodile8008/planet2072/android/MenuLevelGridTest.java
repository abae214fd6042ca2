/*
 * Covers the level grid, the resume button and the handling of a finished level. The "lvl"
 * preference sets how many levels are unlocked; cells past it show blank labels and no goal icon,
 * and taps on them do nothing. A finished game is simulated by writing ActivityStart's static
 * result fields and resuming the menu, which then updates "lvl", the level label and
 * App.gameState.
 */
package crocodile8008.planet2072.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import crocodile8008.planet2072.GameStrings;
import crocodile8008.planet2072.world.Ship;

/** The level grid, resume of the kept game and the level result. */
public class MenuLevelGridTest extends MenuCase {

    private String cellText(int pos, int id) {
        return ((TextView) cell(pos).findViewById(id)).getText().toString();
    }

    private int icon(int pos, int id) {
        Drawable d = ((ImageView) cell(pos).findViewById(id)).getDrawable();
        // A BitmapDrawable without a bitmap counts as no icon (0), otherwise the resource id the
        // shadow recorded; locked cell 2's goal image gives 0.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private void tap(int pos) {
        GridView grid = v(R.id.lvl_grid);
        // Goes through the grid's item-click listener with the cell view, its position and pos
        // again as the id.
        grid.performItemClick(cell(pos), pos, pos);
        idle();
    }

    @Test
    public void gridShowsTheShippedLevelsAndStartsAnUnlockedOne() {
        // With lvl 2, levels 1 and 2 are open and level 3 onwards locked.
        pref("lvl", 2);
        start();
        assertEquals("Lvl: 2", text(R.id.textView1));
        click(R.id.button1);
        assertEquals(View.VISIBLE, v(R.id.linearLayout2).getVisibility());
        assertEquals(5, ((GridView) v(R.id.lvl_grid)).getCount());
        assertEquals("1", cellText(0, R.id.item_text));
        assertEquals("16 x 16", cellText(0, R.id.item_text_2));
        assertEquals(R.drawable.grass_map, icon(0, R.id.item_image_2));
        assertEquals(R.drawable.mina1, icon(0, R.id.item_image_3));
        assertEquals("32 x 16", cellText(1, R.id.item_text_2));
        assertEquals(R.drawable.desert, icon(1, R.id.item_image_2));
        assertEquals(R.drawable.bo4ka1_new, icon(1, R.id.item_image_3));
        // Cell 2 is level 3, locked: both texts are blank while its terrain icon still shows.
        assertEquals("", cellText(2, R.id.item_text));
        assertEquals("", cellText(2, R.id.item_text_2));
        assertEquals(R.drawable.snow, icon(2, R.id.item_image_2));
        assertEquals(0, icon(2, R.id.item_image_3));

        // A locked cell starts nothing and leaves GameStrings unset.
        tap(2);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(GameStrings.life);

        tap(1);
        // Tapping position 1 launches AndroidLauncher with lvlNum 2 (position plus one), fills
        // GameStrings from resources and puts panelState back to 0.
        Intent game = shadowOf(a).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("lvlNum", 0));
        assertEquals(a.getString(R.string.life), GameStrings.life);
        assertEquals(a.getString(R.string.win), GameStrings.win);
        assertEquals(0, a.panelState);
    }

    @Test
    public void resumeIsEnabledOnlyWithAKeptGameAndContinuesIt() {
        start();
        Button resume = v(R.id.button4);
        assertFalse(resume.isEnabled());
        Ship kept = new Ship();
        App.getInstance().gameState = kept;
        // The button's state is only refreshed on resume, so it turns on after the menu resumes
        // with a kept game.
        resume();
        assertTrue(resume.isEnabled());
        resume.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("needFromSaveBundle", false));
        // Building the launcher from that same Intent shows the kept Ship becomes its session.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get();
        assertSame(kept, launcher.game.session);
    }

    /** Leaves the statics as LevelChosenListener does when a game ends, then the menu resumes. */
    private void result(int event, int level) {
        ActivityStart.pendingLevelResult = event;
        ActivityStart.currentLevel = level;
        resume();
    }

    @Test
    public void aWinUnlocksTheNextLevelAndAnyResultDropsTheKeptGame() {
        start();
        App.getInstance().gameState = new Ship();
        // Winning level 1 (event 1) raises lvl to 2, drops the kept game, disables resume and
        // clears the pending result.
        result(1, 1);
        assertEquals(2, pref("lvl"));
        assertEquals("Lvl: 2", text(R.id.textView1));
        assertNull(App.getInstance().gameState);
        assertFalse(v(R.id.button4).isEnabled());
        assertEquals(0, ActivityStart.pendingLevelResult);
        click(R.id.button1);
        assertEquals("2", cellText(1, R.id.item_text));
        assertEquals("", cellText(2, R.id.item_text));
        back();

        App.getInstance().gameState = new Ship();
        // A loss (event 2) also drops the kept game but leaves lvl at 2; winning the already
        // beaten level 1 again does not change it.
        result(2, 2);
        assertNull(App.getInstance().gameState);
        assertEquals(2, pref("lvl"));
        result(1, 1);
        assertEquals(2, pref("lvl"));
        assertEquals("Lvl: 2", text(R.id.textView1));

        // Winning level 5 stores 6, while the label shows 5.
        result(1, 5);
        assertEquals(6, pref("lvl"));
        assertEquals("Lvl: 5", text(R.id.textView1));
    }
}
