/*
 * Runnable that plays the host's mineSetSoundId from its sound pool once at 0.9 volume on both
 * channels and normal rate.
 */
package crocodile8008.planet2072.android;

import android.media.SoundPool;

final class PlayMineSetSound implements Runnable {
    private SoundManager host;

    PlayMineSetSound(SoundManager host) {
        this.host = host;
    }

    @Override public final void run() {
        SoundPool pool = host.soundPool;
        pool.play(host.mineSetSoundId, 0.9f, 0.9f, 1, 0, 1f);
    }

}
