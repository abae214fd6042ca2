/*
 * Keeps process-wide shared objects: the singleton instance, default shared preferences, the
 * SoundManager, and the Ship session passed between the menu and the game. getInstance returns
 * null until onCreate has run.
 */
package crocodile8008.planet2072.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import crocodile8008.planet2072.android.util.AppLog;
import crocodile8008.planet2072.world.Ship;

import java.util.Locale;

public class App extends Application {
	
	private static App instance;
    
    public SharedPreferences prefs;
    public SoundManager soundManager;
    /**
     * AndroidLauncher stores the session here on pause and reads it back to resume; ActivityStart
     * clears it when a game result arrives.
     */
    public Ship gameState;
    
    public static App getInstance() {
    	return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppLog.debug("APP onCreate    debug: false" + "   lang: " +
        		Locale.getDefault().getLanguage() + "   country: " +
        		Locale.getDefault().getCountry() + "   api lvl: " + Build.VERSION.SDK_INT);
        AppLog.warn("App.getInstance() " + instance);
        
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        this.soundManager = new SoundManager(getApplicationContext());
    }
}
