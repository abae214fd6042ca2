/*
 * Runnable that plays the host's takeSoundId from its sound pool once at 0.5 volume on both
 * channels and normal rate.
 */
package crocodile8008.planet2072.android;

import android.media.SoundPool;

final class PlayMediumSound implements Runnable {
    private SoundManager host;

    PlayMediumSound(SoundManager host) {
        this.host = host;
    }

    @Override public final void run() {
        SoundPool pool = host.soundPool;
        pool.play(host.takeSoundId, 0.5f, 0.5f, 1, 0, 1f);
    }

}
