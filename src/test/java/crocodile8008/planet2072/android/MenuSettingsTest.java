/*
 * Covers the settings panel: two seek bars and six check boxes write preferences and PlanetGame
 * statics, and a second start reads them back. touch sends motion events to a seek bar at a
 * fraction of its width, so progress moves as under a finger; a bar's preference is written only
 * when the touch ends. The second test checks that the select sound plays on menu clicks and back
 * only while PlanetGame.soundOn is true.
 */
package crocodile8008.planet2072.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import crocodile8008.planet2072.PlanetGame;

/** The settings panel, read back on the next start, and the select sound. */
public class MenuSettingsTest extends MenuCase {

    private static void touch(SeekBar bar, int action, float at) {
        long t = SystemClock.uptimeMillis();
        // x is a fraction of the bar's width and y its middle; down and event time are the same
        // instant.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.getWidth() * at, bar.getHeight() / 2f, 0));
    }

    @Test
    public void settingsAreSavedAndReadBackOnTheNextStart() {
        start();
        click(R.id.button45);
        int[] bars = {R.id.seekBar1, R.id.seekBar2}, labels = {R.id.textViewS1, R.id.textViewS2};
        // Progress is the setting minus its offset: 750 rays shows as 300, trail 65 as 55.
        int[] offsets = {450, 10};
        String[] keys = {"ShadQ", "TracksQ"}, names = {a.getString(R.string.set_sq), a.getString(R.string.set_tq)};
        assertEquals(750 - 450, ((SeekBar) v(bars[0])).getProgress());
        assertEquals(65 - 10, ((SeekBar) v(bars[1])).getProgress());
        int[] set = new int[2];
        for (int i = 0; i < 2; i++) {
            SeekBar bar = v(bars[i]);
            touch(bar, MotionEvent.ACTION_DOWN, 0.5f);
            // Dragging from the middle to 20% lowers progress; the label shows progress plus the
            // offset.
            touch(bar, MotionEvent.ACTION_MOVE, 0.2f);
            set[i] = bar.getProgress() + offsets[i];
            assertEquals(names[i] + ": " + set[i], text(labels[i]));
            // Nothing is stored during the drag; the key still reads 0 until ACTION_UP.
            assertEquals(0, pref(keys[i]));
            touch(bar, MotionEvent.ACTION_UP, 0.2f);
            assertEquals(set[i], pref(keys[i]));
        }
        // Both values must differ from the defaults, so the read-back after restart proves a saved
        // value rather than a default.
        assertNotEquals(750, set[0]);
        assertNotEquals(65, set[1]);
        assertEquals(set[0], PlanetGame.lightRays);
        assertEquals(set[1], PlanetGame.trailLength);

        int[] boxes = {R.id.checkBox0, R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5};
        String[] flags = {"BEST_RAY_TRACING", "GROUND_DECOR", "SMOKE", "EXPLOSIONS", "FPS", "sound"};
        // Default checked states; each click flips one box and stores the opposite under its key.
        boolean[] was = {true, true, true, true, false, true};
        for (int i = 0; i < 6; i++) {
            assertEquals(was[i], ((CheckBox) v(boxes[i])).isChecked());
            click(boxes[i]);
            assertEquals(!was[i], App.getInstance().prefs.getBoolean(flags[i], was[i]));
        }

        resetStatics(); // a new process: the game's defaults until the menu reads the settings
        start();
        assertEquals(set[0], PlanetGame.lightRays);
        assertEquals(set[1], PlanetGame.trailLength);
        // The restored bar sits at the saved value minus the offset.
        assertEquals(set[0] - 450, ((SeekBar) v(bars[0])).getProgress());
        boolean[] now = {PlanetGame.bestRayTracing, PlanetGame.groundDecor, PlanetGame.smoke,
                PlanetGame.explosions, PlanetGame.showFps, PlanetGame.soundOn};
        for (int i = 0; i < 6; i++) {
            assertEquals(!was[i], now[i]);
            assertEquals(!was[i], ((CheckBox) v(boxes[i])).isChecked());
        }
    }

    @Test
    public void selectSoundOnClicksAndBackOnlyWhileSoundIsOn() {
        start();
        ShadowSoundPool pool = shadowOf(App.getInstance().soundManager.soundPool);
        click(R.id.button1);
        assertTrue(pool.wasResourcePlayed(R.raw.select_1));
        pool.clearPlayed();
        back();
        assertTrue(pool.wasResourcePlayed(R.raw.select_1));

        PlanetGame.soundOn = false; // as the game's sound button leaves it
        // Resuming syncs the sound box and the stored "sound" preference from the static flag.
        resume();
        assertFalse(((CheckBox) v(R.id.checkBox5)).isChecked());
        assertFalse(App.getInstance().prefs.getBoolean("sound", true));
        pool.clearPlayed();
        // With sound off, back, opening levels, back and opening settings play no select sound.
        back();
        click(R.id.button1);
        back();
        click(R.id.button45);
        assertFalse(pool.wasResourcePlayed(R.raw.select_1));
    }
}
