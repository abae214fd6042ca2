/*
 * Covers the menu after start: level label, ad view placement, background animation, tip panel,
 * back key, exit dialog, rate prompt and hidden debug toggle. Timed behaviour is driven by idling
 * the main looper for set durations. The rate prompt depends on the installer name recorded for
 * the app and on the "launch_count" preference, both set before start().
 */
package crocodile8008.planet2072.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import crocodile8008.planet2072.PlanetGame;

/** The menu's start, back/exit, rate prompt and god mode. */
public class MenuStartTest extends MenuCase {

    @Test
    public void startShowsLevelAnimatedBackgroundTipAndAd() {
        start();
        assertEquals("Lvl: 1", text(R.id.textView1));
        // The ad view must be the ad layout's first child.
        assertSame(a.adView, ((FrameLayout) v(R.id.adLay)).getChildAt(0));
        MainBackgroud bg = v(R.id.mainBg);
        // The background starts idle and leaves that state after one second of looper time.
        assertTrue(bg.idle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bg.idle);

        ViewGroup tip = v(R.id.tipLay);
        // Checking the height first shows the tip was visible; the two seconds let hiding it
        // finish before GONE is checked.
        assertTrue(tip.getHeight() > 0);
        tip.getChildAt(1).performClick(); // the X button: android:onClick="clickCloseTip"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void backLeavesAPanelThenAsksToExit() {
        start();
        click(R.id.button45);
        assertEquals(View.VISIBLE, v(R.id.scrollView1).getVisibility());
        // Back from a panel hides it and shows the main buttons with no dialog; only back from the
        // main buttons asks to exit.
        back();
        assertEquals(View.INVISIBLE, v(R.id.scrollView1).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.linearLayout1).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        back();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.ask_exit), shadowOf(ask).getMessage().toString());
        // The negative button closes the dialog and keeps the menu open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());

        // button5 opens a new exit dialog, and its positive button finishes the activity.
        click(R.id.button5);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(ask, again);
        assertEquals(a.getString(R.string.ask_exit), shadowOf(again).getMessage().toString());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    private static void installer(String name) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Records the installer of the app's own package, which decides whether the rate prompt
        // may appear.
        pm.setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), name);
    }

    @Test
    public void rateAskedOnceOnTheThirdLaunchsSecondResume() {
        installer("com.android.vending");
        // From a count of 1, the first start is launch two and the second start launch three; the
        // prompt shows only on that start's second resume, and later resumes and starts never show
        // it again.
        pref("launch_count", 1);
        start();
        resume();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        start();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(a.getString(R.string.ask_rate_on_google_play),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        resume();
        start();
        resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateNotAskedForAnotherInstaller() {
        // A count of 2 would prompt on this start's second resume, yet this installer name gets no
        // dialog.
        installer("com.amazon.venezia");
        pref("launch_count", 2);
        start();
        resume();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sixthTapOnSecretTogglesGodMode() {
        start();
        View secret = v(R.id.buttonSecret);
        // Five taps do nothing; the sixth flips PlanetGame.debug and shows a toast with its new
        // value.
        for (int i = 0; i < 5; i++) secret.performClick();
        assertFalse(PlanetGame.debug);
        assertNull(ShadowToast.getLatestToast());
        secret.performClick();
        assertTrue(PlanetGame.debug);
        assertEquals("God mode: true", ShadowToast.getTextOfLatestToast());
    }
}
