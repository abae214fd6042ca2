/*
 * Follows the start path the manifest defines: the Application is App, the package's launch intent
 * points at ActivityStart, and that activity's drawn window is saved as a PNG. Native graphics
 * mode with a fixed 360x640 dp portrait xhdpi configuration renders real pixels at a set size. The
 * second test builds AndroidLauncher with a level extra and checks it has graphics, takes level 2
 * and registers its game as the application listener.
 */
package crocodile8008.planet2072.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The Android start (README): App and the launcher activity come from the manifest as on a device,
 * and the start screen is written to target/start-screen.png; AndroidLauncher starts its game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartScreenTest {

    @Test
    public void launcherActivityShowsTheStartScreen() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityStart.class.getName(), launch.getComponent().getClassName());

        ActivityStart start = Robolectric.buildActivity(ActivityStart.class, launch).setup().get();
        // Runs posted startup work before the window is drawn.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View screen = start.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height; ARGB_8888 keeps alpha at four
        // bytes per pixel.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory; compress returning false fails
        // the test.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    @Test
    public void androidLauncherStartsItsGame() {
        Intent level = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class).putExtra("lvlNum", 2);
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, level).setup().get();
        assertNotNull(launcher.getGraphics());
        assertEquals(2, launcher.game.level);
        // Compared by identity: the listener must be that very game instance.
        assertTrue(launcher.getApplicationListener() == launcher.game);
    }
}
