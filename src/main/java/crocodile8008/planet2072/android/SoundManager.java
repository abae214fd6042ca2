/*
 * Plays the game's sound effects, looping noise and background music on Android behind the Audio
 * interface. Short effects go through one SoundPool. Several are handed to a single-thread
 * executor as small Runnable tasks that read this class's package-private players and sound ids,
 * so those tasks run one at a time, in submit order, off the caller's thread. Two MediaPlayers
 * carry noise loops, and a third, made on demand, plays a randomly picked music track. Some
 * effects are throttled by timestamps kept in fields. A static factory also builds a libGDX shader
 * program that adds an ambient colour to a texture.
 */
package crocodile8008.planet2072.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import app.level.LevelUtils;

import crocodile8008.planet2072.android.util.AppLog;
import crocodile8008.planet2072.sound.Audio;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundManager implements Audio {

    private Context context;
    private ExecutorService executor;
    private MediaPlayer musicPlayer;
    /**
     * Package-private so the executor tasks in this package can start them; both are created once
     * in the constructor and reused.
     */
    MediaPlayer noisePlayer1;
    MediaPlayer noisePlayer2;
    SoundPool soundPool;

    /**
     * Time of the last enemy shot sound that played, from System.currentTimeMillis; it starts at
     * zero, so the first call plays.
     */
    private long lastEnemyShotTime;
    /**
     * Minimum gap between enemy shot sounds, in milliseconds; calls inside the gap are dropped, not
     * queued.
     */
    private long enemyShotDelayMs = 388;
    /**
     * Same kind of throttle for playGunFire: with lastGunTime 1000, a call at 1140 is dropped and
     * one at 1141 plays, because the test is strict.
     */
    private long lastGunTime;
    private long gunDelayMs = 140; 

    private long lastMotorTime;
    
    private int selectSoundId;
    
    int destroySoundId;
    private int gun7SoundId;
    int gunSoundId;
    int gun4SoundId;
    int gun9SoundId;
    int mineSetSoundId;
    int emiSoundId;
    int takeSoundId;
    private int motorSoundId;

    public SoundManager(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        // Up to eight streams play at once, all on the music stream, so effects follow the media
        // volume.
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

        // load works asynchronously and returns an id at once; playing an id whose load has not
        // finished may make no sound.
        selectSoundId = soundPool.load(context, R.raw.select_1, 1);
        
        gunSoundId = soundPool.load(context, R.raw.gun_5, 1);
        gun9SoundId = soundPool.load(context, R.raw.gun_9, 1);

        destroySoundId = soundPool.load(context, R.raw.destr_1, 1);
        motorSoundId = soundPool.load(context, R.raw.motor_1, 1);

        mineSetSoundId = soundPool.load(context, R.raw.mine_set, 1);

        emiSoundId = soundPool.load(context, R.raw.emi, 1);

        takeSoundId = soundPool.load(context, R.raw.take1, 1);

        gun4SoundId = soundPool.load(context, R.raw.gun_4, 1);

        gun7SoundId = soundPool.load(context, R.raw.gun_7, 1);

        soundPool.load(context, R.raw.firegun, 1);
        soundPool.load(context, R.raw.noise1, 1);

        if (noisePlayer1 != null) {
            if (noisePlayer1.isPlaying()) {
                noisePlayer1.stop();
            }
            noisePlayer1.release();
        }

        // The noise players are paused, never stopped, elsewhere, which keeps them startable
        // again, since a stopped MediaPlayer needs prepare before it can start.
        noisePlayer1 = MediaPlayer.create(this.context, R.raw.noise1);
        noisePlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);

        if (noisePlayer2 != null) {
            if (noisePlayer2.isPlaying()) {
                noisePlayer2.stop();
            }
            noisePlayer2.release();
        }

        noisePlayer2 = MediaPlayer.create(this.context, R.raw.noise2);
        noisePlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final void playEnemyShot() {

        // With lastEnemyShotTime 1000, a call at 1388 is dropped and one at 1389 plays.
        if (lastEnemyShotTime + enemyShotDelayMs < System.currentTimeMillis()) {
            lastEnemyShotTime = System.currentTimeMillis();
            executor.submit(new PlayQuietSound(this));
        }
    }

    @Override
    public final void playCannon(float volume) {
        // No throttle here: each call queues one task, so rapid calls play back to back on the
        // executor thread.
        executor.submit(new GunSoundTask(this, volume));
    }

    @Override
    public final void setSoundEnabled(boolean soundEnabled) {
        // The choice is stored first; turning sound off also stops music and pauses both noise
        // loops, while turning it on restarts nothing here.
        LevelUtils.setBooleanPref("sound", soundEnabled);
        if (!soundEnabled) {
            stopMusic();
            pauseNoise1();
            pauseNoise2();
        }
    }

    @Override
    public final void playGunFire() {

        if (lastGunTime + gunDelayMs < System.currentTimeMillis()) {
            lastGunTime = System.currentTimeMillis();

            // Played directly on the caller's thread at a fixed 0.45 volume, not through the
            // executor.
            soundPool.play(gun7SoundId, 0.45f, 0.45f, 1, 0, 1.0f);
        }
    }

    @Override
    public final void playHeavyCannon(float vol) {

        executor.submit(new SoundPlayTask(this, vol));
    }

    @Override
    public final void playMotor() {
        // At most one motor sound per 800 ms; because lastMotorTime starts at zero, the first call
        // plays.
        if (System.currentTimeMillis() - lastMotorTime > 800) {
            lastMotorTime = System.currentTimeMillis();
            float v = 0.9f;
            soundPool.play(motorSoundId, v, v, 1, 0, 1.0f);
        }
    }

    @Override
    public final void playExplosion(float vol) {
        executor.submit(new PlaySoundAtVolume(this, vol));
    }

    @Override
    public final void playPickup() {
        executor.submit(new PlayMediumSound(this));
    }

    @Override
    public final void playVolley() {
        executor.submit(new PlayEmiSound(this));
    }

    @Override
    public final void playMine() {
        executor.submit(new PlayMineSetSound(this));
    }

    @Override
    public final void playNoise2() {
        // Only queued when the player is idle, so a loop that is already running is left alone.
        if (!noisePlayer2.isPlaying()) {
            executor.submit(new StartNoisePlayer2(this));
        }
    }

    @Override
    public final void pauseNoise2() {
        // Pausing keeps the player's position, so a later start resumes the loop where it stopped.
        if (noisePlayer2 != null && noisePlayer2.isPlaying()) {
            noisePlayer2.pause();
        }
    }

    @Override
    public final void playNoise1() {
        if (!noisePlayer1.isPlaying()) {
            executor.submit(new StartNoisePlayer1(this));
        }
    }

    @Override
    public final void pauseNoise1() {
        if (noisePlayer1 != null && noisePlayer1.isPlaying()) {
            noisePlayer1.pause();
        }
    }

    @Override
    public final void startNoise2() {
        // Starts the same noise player as playNoise2, but through StartNoiseTask.
        if (!noisePlayer2.isPlaying()) {
            executor.submit(new StartNoiseTask(this));
        }
    }

    @Override
    public final void stopSlowdown() {
        // Same effect as pauseNoise2.
        if (noisePlayer2 != null && noisePlayer2.isPlaying()) {
            noisePlayer2.pause();
        }
    }

    @Override
    public final void ensureMusicPlaying() {
        // A player that exists but is not playing, whether its track ended or stopMusic ran, is
        // released and replaced by a new random track, so repeated calls keep music going.
        if (musicPlayer == null) {
            playRandomMusic();
        } else if (musicPlayer != null) {
            if (!musicPlayer.isPlaying()) {
                musicPlayer.stop();
                musicPlayer.release();
                playRandomMusic();
            }
        }
    }

    private void playRandomMusic() {

        // nextInt(4) gives 0 to 3; 0 matches no case and keeps mus_1, so each of the four tracks
        // has an equal chance.
        int num = (new Random()).nextInt(5 - 1);

        int musicId = R.raw.mus_1;

        AppLog.info("preparePlayerMusicAsuncAndStart num: " + num);

        switch(num) {
            case 1:
            musicId = R.raw.mus_2;
            break;
            case 2:
            musicId = R.raw.mus_3;
            break;
            case 3:
            musicId = R.raw.mus_4;
            break;

        }

        // Each call makes a new player at volume 0.1 and starts it; ensureMusicPlaying releases
        // the previous one before calling here.
        musicPlayer = MediaPlayer.create(context, musicId);
        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        float v = 0.1f;
        musicPlayer.setVolume(v, v);
        musicPlayer.start();

    }

    @Override
    public final void stopMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            // Stopped but not released; ensureMusicPlaying later releases it and picks a new track
            // rather than resuming this one.
            musicPlayer.stop();
        }
    }

    @Override
    public final void playSelect() {
        float volume = 0.3f;
        // Not throttled; played on the caller's thread at 0.3 volume.
        soundPool.play(selectSoundId, volume, volume, 1, 0, 1.0f);
    }

    public static ShaderProgram createAmbientShader() {

        // Static libGDX flag: while it is off, setting a uniform or attribute the shader lacks
        // does not throw, and it applies to every ShaderProgram.
        ShaderProgram.pedantic = false;
        final String vertexShader =
                "attribute vec4 a_position;\n" +
                "attribute vec2 a_texCoord;\n" +
                "varying vec2 v_texCoords;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   v_texCoords = a_texCoord;\n" +
                "   gl_Position = a_position;\n" +
                "}\n";

        // Each pixel's rgb is the texel colour weighted by its alpha, plus the ambient rgb; alpha
        // is ambient alpha minus texel alpha, so ambient alpha 0.8 with a texel alpha of 0.3 gives
        // 0.5.
        final String fragmentShader =
                "#ifdef GL_ES\n"
                + "precision lowp float;\n"
                + "#define MED mediump\n"
                + "#else\n"
                + "#define MED \n"
                + "#endif\n"
                + "varying MED vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "uniform vec4 ambient;\n"
                + "void main()\n"
                + "{\n"
                + "vec4 c = texture2D(u_texture, v_texCoords);\n"
                + "gl_FragColor.rgb = c.rgb * c.a + ambient.rgb;\n"
                + "gl_FragColor.a = ambient.a - c.a;\n"
                + "}\n";

        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        // A failed compile is only logged; the program is returned anyway, and the caller sees
        // isCompiled as false.
        if (!shader.isCompiled()) {
            Gdx.app.log("ERROR", shader.getLog());
        }

        return shader;
    }
}
