/*
 * Turns libGDX touches into game input. touchDown and touchDragged record the latest point, and
 * touchDown also records where the touch began. touchUp hit-tests corner and edge buttons to
 * toggle pause or sound, or to set burstRequested and volleyRequested on the game. updateDirection
 * turns the latest point into a unit direction and an angle around joystickCenter. isSwipeGesture
 * reports whether a held touch lies in the swipe zone.
 */
package crocodile8008.planet2072;

import com.badlogic.gdx.InputProcessor;

final class TouchHandler implements InputProcessor {
	PlanetGame game;
	int touchX;
	int touchY;
	/**
	 * Where the current touch began; touchUp tests buttons against these, and for some buttons
	 * also against the release point.
	 */
	private int downX;
	private int downY;
	/**
	 * volatile, so a change made by an input callback is visible to other threads that read it.
	 */
	volatile boolean touching;
	float dirX;
	float dirY;
	float angle;
    
	TouchHandler(PlanetGame game) {
	   
       this.game = game;
	}

	// Направление и угол от позиции игрока к точке касания
	static void updateDirection(TouchHandler handler) {
		// Example: screenHeight 800, joystickCenter (100, 100) and a touch at (130, 660) give dx
		// 30, dy 40 and length 50, so dir is (0.6, 0.8). The angle is -atan2(-30, 40) in degrees,
		// about 36.87, measured clockwise from straight up. The factor 57.296 converts radians to
		// degrees.
		int dx = handler.touchX - handler.game.joystickCenter[0];
		// libGDX touch y grows downward, so subtracting it from screenHeight puts it on the same
		// axis as joystickCenter[1].
		int dy = (int) (PlanetGame.screenHeight - handler.touchY - handler.game.joystickCenter[1]);
		// Floored at 1 so a touch on the centre divides by 1 rather than 0. Integer truncation
		// leaves dir only roughly unit length.
		int length = Math.max(1, (int) Math.sqrt(dx * dx + dy * dy));
		handler.dirX = (float) dx / length;
		handler.dirY = (float) dy / length;
		handler.angle = -(float) (Math.atan2(handler.game.joystickCenter[0] - handler.touchX,
				PlanetGame.screenHeight - handler.game.joystickCenter[1] - handler.touchY) * 57.296);
		// Left of the centre the raw angle is negative, so adding 360 moves it into the 180 to 360
		// range.
		if (handler.touchX < handler.game.joystickCenter[0]) {
			handler.angle += 360.0F;
		}
	}
	
	@Override
	public final boolean keyDown(int i) {
		return false;
	}

	@Override
	public final boolean keyUp(int i) {
		return false;
	}

	@Override
	public final boolean keyTyped(char c) {
		return false;
	}

	@Override
	public final boolean touchDown(int x, int y, int pX, int i) {
		touchX = x;
		touchY = y;
		downX = x;
		downY = y;
		touching = true;
		return false;
	}
	
	@Override
	public final boolean touchDragged(int x, int y, int pX) {
		touchX = x;
		touchY = y;
		return true;
	}
	
	@Override
	public final boolean mouseMoved(int i, int i1) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pX, int e) {
		touching = false;
		
		// Кнопка "пауза" в правом верхнем углу
		boolean isPauseTouch = x > PlanetGame.screenWidth - PlanetGame.unit && y < PlanetGame.unit &&
		                       downX > PlanetGame.screenWidth - PlanetGame.unit && downY < PlanetGame.unit;
		
		// Press and release must both fall in the top-right square one unit wide. For example,
		// width 1080 and unit 100 need x above 980 and y below 100.
		if (isPauseTouch) {
			game.paused = !game.paused;
			// Только при включённом звуке
			if (PlanetGame.soundOn && game.audio != null) {
				game.audio.playSelect();            
			}
		}
		
		// Checked after the pause toggle, so a touch that has just paused the game skips the
		// buttons below.
		if (!game.paused) {
			// Звук-кнопка
	        boolean isSoundTouch = x > PlanetGame.screenWidth - 2.3f*PlanetGame.unit && x < PlanetGame.screenWidth - PlanetGame.edgeMargin &&
	                               downX > PlanetGame.screenWidth - 2.3f*PlanetGame.unit && downX < PlanetGame.screenWidth - PlanetGame.edgeMargin && y < PlanetGame.unit && downY < PlanetGame.unit;
	        
	        if (isSoundTouch) {
	            System.out.println("isSoundTouch");
	            PlanetGame.soundOn = !PlanetGame.soundOn;
	            
	            if (game.audio != null) {
	                game.audio.setSoundEnabled(PlanetGame.soundOn);
	            }
	            
	            if (PlanetGame.soundOn) {
	            	game.ambientCount = 0;
	            	PlanetGame.ambientDelay = 1000;
	            }
	        }
	        
	        // Боковые кнопки: справа при зеркальном режиме, иначе слева
	        if (game.portrait ? downX > PlanetGame.screenWidth - PlanetGame.edgeMargin && downY > PlanetGame.screenHeight - PlanetGame.unit*4.3f && downY < PlanetGame.screenHeight - PlanetGame.unit*2.7f :
	                            downX < PlanetGame.edgeMargin && downY > PlanetGame.screenHeight - PlanetGame.unit*4.3f && downY < PlanetGame.screenHeight - PlanetGame.unit*2.7f) {
	            // Only the press point is tested. With unit 100 and height 800, downY must lie
	            // between 370 and 530, which is 2.7 to 4.3 units above the bottom of the edge
	            // strip.
	            game.burstRequested = true;
	        }
	        
	        if (game.portrait ? downX > PlanetGame.screenWidth - PlanetGame.edgeMargin && downY > PlanetGame.screenHeight - PlanetGame.unit*6.3f && downY < PlanetGame.screenHeight - PlanetGame.unit*4.7f :
	                            downX < PlanetGame.edgeMargin && downY > PlanetGame.screenHeight - PlanetGame.unit*6.3f && downY < PlanetGame.screenHeight - PlanetGame.unit*4.7f) {
	            // The volley band sits higher in the same strip, 4.7 to 6.3 units above the
	            // bottom.
	            game.volleyRequested = true;
	        }
		}

		// Пауза касанием в левом нижнем углу
        if (x < PlanetGame.edgeMargin && downX < PlanetGame.edgeMargin && downY > PlanetGame.screenHeight-PlanetGame.unit*3) {
        	// Tested even while paused, so this corner both pauses and resumes. The release y is
        	// not checked.
        	game.paused = !game.paused;
        }
    	return false;
	}

	//проверка на свайп
	public final boolean isSwipeGesture() {
        // Raw touch y grows downward, so portrait mode uses the bottom 40% of the screen and
        // normal mode the right 40%.
        return game.portrait ? touching && touchY > PlanetGame.screenHeight - 0.4f * PlanetGame.screenHeight && touchX > PlanetGame.edgeMargin && touchX < PlanetGame.screenWidth - PlanetGame.edgeMargin :
                               touching && touchX > 0.6f * PlanetGame.screenWidth  && touchY > PlanetGame.edgeMargin;
    }
}
