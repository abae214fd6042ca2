/*
 * Runnable that plays the host's destroySoundId once at normal rate, using the volume fixed at
 * construction for both channels.
 */
package crocodile8008.planet2072.android;

import android.media.SoundPool;

final class PlaySoundAtVolume implements Runnable {

    private final float vol;
    private SoundManager host;

    PlaySoundAtVolume(SoundManager host, float vol) {
        this.host = host;
        this.vol = vol;
    }

    @Override public final void run() {
        SoundPool pool = host.soundPool;
        pool.play(host.destroySoundId, vol, vol, 1, 0, 1f);
    }

}
