/*
 * Declares the calls the game makes to play, pause and stop sounds and music. Some plays take a
 * volume float. The two noise channels each have a play and a pause, and noise 2 also has a start.
 */
package crocodile8008.planet2072.sound;

/**
 * The sounds the game asks for. The game checks PlanetGame.soundOn before each call, so an
 * implementation plays whatever it is asked; setSoundEnabled(false) silences what is playing.
 */
public interface Audio {

    void playEnemyShot();

    void playCannon(float volume);

    void setSoundEnabled(boolean soundEnabled);

    void playGunFire();

    void playHeavyCannon(float vol);

    void playMotor();

    void playExplosion(float vol);

    void playPickup();

    void playVolley();

    void playMine();

    void playNoise2();

    void pauseNoise2();

    void playNoise1();

    void pauseNoise1();

    void startNoise2();

    void stopSlowdown();

    void ensureMusicPlaying();

    void stopMusic();

    void playSelect();
}
