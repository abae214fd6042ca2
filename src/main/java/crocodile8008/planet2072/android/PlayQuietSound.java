/*
 * Runnable that plays the host's gun4SoundId from its sound pool once at 0.45 volume on both
 * channels and normal rate.
 */
package crocodile8008.planet2072.android;

import android.media.SoundPool;

final class PlayQuietSound implements Runnable {
    private SoundManager host;

    PlayQuietSound(SoundManager host) {
        this.host = host;
    }

    @Override public final void run() {
        SoundPool pool = host.soundPool;
        pool.play(host.gun4SoundId, 0.45f, 0.45f, 1, 0, 1f);
    }

}
