/*
 * Drives the game from its own thread while PlanetGame.running holds, aiming at one step per 25
 * ms. Unless the game is paused or showing a dialog, a step updates the player, visibility and
 * world scaled by timeScale. Once gameOverState is 1 or 2, it counts endTicks down to notify the
 * listener instead. It then sleeps off spare time, or raises timeScale for slow frames.
 */
package crocodile8008.planet2072;

final class GameLoop extends Thread {
    private long lastFrameTime;
    private long lastFpsTime;
    private PlanetGame game;
    int fps;
    private int frameCount;
    
    private float timeScale = 1.0f;
    
	GameLoop(PlanetGame game) {
	    this.game = game;
    }

	@Override
	public final void run() {
        while (PlanetGame.running) {
            // Seeded on the first pass so the first delta is not measured from zero.
            if (lastFrameTime == 0) {
	            lastFrameTime = System.currentTimeMillis();
            }
            
            // Обновляем внутреннее состояние игры
            if (!game.paused && !game.dialog) {
                if (game.gameOverState != 1 && game.gameOverState != 2) {
                    game.refreshSpatialCache();
                    
                    boolean swipeAction = false;

                    if (game.inputHandler.isSwipeGesture()) {
                    	game.updatePlayer(timeScale, true);
                    	game.updateVisibility(false, true);
                        swipeAction = true;
                    }

                    if (!swipeAction) {
                        // Без свайпа - только на каждом втором кадре
                        if (frameCount % 2 == 0) {
                            game.updateVisibility(true, true);
                        }
                    }
                    
                    game.updateWorld(timeScale, true);

                    // While freezeFrames is positive, each step adds a second pass at zero scale
                    // and uses up one frame.
                    if (game.freezeFrames > 0) {
                        game.freezeFrames--;

                        game.updatePlayer(0, true);
                        game.updateVisibility(false, false);

                        game.updateWorld(0, true);
                    }
                } else {
                    // Пауза отложенного действия
                    game.endTicks--;
                    // The listener is told only on the step where the count reaches exactly zero.
                    if (game.endTicks == 0) {
                        if (game.listener != null) {
                            game.listener.onStateChanged(game.gameOverState);
                        }
                    }
                }
                
                PlanetGame.lagFrames = 0;
            }
            
            long delta = System.currentTimeMillis() - lastFrameTime;
            timeScale = 1.0f;
            // For example, a delta of 10 sleeps 15 ms at scale 1, a delta of 50 gives scale 2, and
            // a delta of 100 gives 4, capped to 3.
            if (delta < 25) {
                try {
		            Thread.sleep(25 - delta);
	            } catch (InterruptedException e) {}
            } else if (delta > 25) {
                timeScale = delta / 25.0f;
                if (timeScale > 3.0f) {
                    timeScale = 3.0f;
                }
            }
            
            // Taken after sleeping, so the next delta covers only the next step's work.
            lastFrameTime = System.currentTimeMillis();
            frameCount++;

            // fps becomes the number of steps counted during the last second, whether paused or
            // not.
            if (lastFpsTime + 1000 < System.currentTimeMillis() ) {
                lastFpsTime = System.currentTimeMillis();
                fps = frameCount;
                frameCount = 0;
            }
        }
    }
}
