/*
 * Base of the menu tests: builds ActivityStart through Robolectric and offers short helpers to
 * find views, click, press back and read or write the app's int preferences. Each helper that
 * triggers UI work idles the main looper afterwards, so posted callbacks have run before any
 * assertion. resetStatics restores PlanetGame's static settings, the result fields and
 * GameStrings, because statics outlive each test.
 */
package crocodile8008.planet2072.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import crocodile8008.planet2072.GameStrings;
import crocodile8008.planet2072.PlanetGame;

/** Shared start of the menu (ActivityStart under App, from the manifest) for the Menu*Test classes. */
@RunWith(RobolectricTestRunner.class)
public abstract class MenuCase {
    ActivityController<ActivityStart> menu;
    ActivityStart a;

    static void idle() {
        // Runs the tasks already due on the main looper; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pref(String key, int value) {
        // commit() writes synchronously, so a value set before start() is the one the menu reads.
        App.getInstance().prefs.edit().putInt(key, value).commit();
    }

    static int pref(String key) {
        // A missing key reads as 0.
        return App.getInstance().prefs.getInt(key, 0);
    }

    void start() {
        menu = Robolectric.buildActivity(ActivityStart.class).setup();
        a = menu.get();
        idle();
    }

    void resume() {
        // Replays the pause and resume callbacks without recreating the activity.
        menu.pause().resume();
        idle();
    }

    <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void click(int id) {
        v(id).performClick();
        idle();
    }

    void back() {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The grid cell at pos, as the shown GridView holds it. */
    View cell(int pos) {
        GridView g = v(R.id.lvl_grid);
        // getChildAt counts from the first visible row, hence the shift by
        // getFirstVisiblePosition; a cell out of view gives null.
        return g.getChildAt(pos - g.getFirstVisiblePosition());
    }

    @After
    public void resetStatics() {
        // The defaults the settings test also expects before any saved value is read: 750 rays,
        // trail 65.
        PlanetGame.lightRays = 750;
        PlanetGame.trailLength = 65;
        PlanetGame.groundDecor = PlanetGame.smoke = PlanetGame.explosions = true;
        PlanetGame.bestRayTracing = PlanetGame.soundOn = true;
        PlanetGame.showFps = PlanetGame.debug = false;
        ActivityStart.pendingLevelResult = ActivityStart.currentLevel = 0;
        GameStrings.life = GameStrings.enemies = GameStrings.score = null;
    }
}
