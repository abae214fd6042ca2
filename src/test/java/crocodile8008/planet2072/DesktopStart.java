/*
 * Builds a PlanetGame, takes its level from the first argument (1 when absent; a non-number throws
 * NumberFormatException), and installs a listener that prints the result and asks the app to exit.
 * It then opens a 432x768 Lwjgl3 window with audio disabled. The Lwjgl3Application constructor
 * runs the loop until that exit, so main returns only after the game ends.
 */
package crocodile8008.planet2072;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The game's desktop host (the README's desktop start): PlanetGame at the level given as the first
 * argument, in libGDX's desktop backend, in a portrait window with audio off. It prints the result
 * the game's listener gets (1 win, 2 loss) and closes.
 */
public final class DesktopStart {

    public static void main(String[] args) {
        PlanetGame game = new PlanetGame();
        game.level = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        game.listener = result -> {
            System.out.println("result: " + result);
            Gdx.app.exit();
        };
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("PlanetGame, level " + game.level);
        config.setWindowedMode(432, 768);
        config.disableAudio(true);
        new Lwjgl3Application(game, config);
    }
}
