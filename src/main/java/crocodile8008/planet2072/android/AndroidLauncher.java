/*
 * Hosts the libGDX PlanetGame. It takes the level from the "lvlNum" intent extra (default 1) and,
 * when "needFromSaveBundle" is true, starts from the session App kept. On pause it copies the
 * game's session back into App.gameState, which the menu uses for its resume button. The game is
 * paused in onPause below Lollipop and in onStop from Lollipop on, and music and noise are stopped
 * on stop.
 */
package crocodile8008.planet2072.android;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import crocodile8008.planet2072.PlanetGame;
import crocodile8008.planet2072.android.util.AppLog;
import crocodile8008.planet2072.sound.Audio;

public class AndroidLauncher extends AndroidApplication {
	
	PlanetGame game;
	int startLevel = 1;
	
	

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLog.info("A2 onCreate");
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		int lvl = 1;
	    if (getIntent().hasExtra("lvlNum")) {
	        lvl = getIntent().getIntExtra("lvlNum", 1);
	    }
	    
	    LevelChosenListener listener = new LevelChosenListener(this);
	    
		// The level, listener, audio and session are all set before initialize starts the game.
		game = new PlanetGame();
		game.level = lvl;
		game.listener = listener;
		game.audio = App.getInstance().soundManager;
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getBoolean("needFromSaveBundle", false)) {
				AppLog.info("NEED_FROM_SAVE_BUNDLE");
				game.session = App.getInstance().gameState;
			}
		}
	    
		initialize(game, config);
		startLevel = lvl;
	}
	
	@Override
    public void onDestroy() {
        // Drops the game's references; App.gameState keeps whatever onPause last stored.
        game.session = null;
        game = null;
        super.onDestroy();
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (PlanetGame.soundOn) {
        		SoundManager sounds = App.getInstance().soundManager;
        		if (sounds != null) sounds.playSelect();
        	}
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	    // A null session never overwrites the state App already holds.
	    if (game.session != null) App.getInstance().gameState = game.session;
		AppLog.info("A2 onPause");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			game.setPaused(true);
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
		AppLog.info("A2 onResume");
	}
	
	@Override
	public void onStop() {
	    super.onStop();
		AppLog.info("A2 onStop");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			game.setPaused(true);
		}
		Audio audio = App.getInstance().soundManager;
		// Sounds are stopped only when sound is enabled and a SoundManager exists.
		if (PlanetGame.soundOn && audio != null) {
			audio.stopMusic();
			audio.pauseNoise1();
			audio.pauseNoise2();
			audio.stopSlowdown();
		}
	}
}
