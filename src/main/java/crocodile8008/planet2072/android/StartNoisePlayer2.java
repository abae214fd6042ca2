/*
 * Runnable that calls start on the host's noisePlayer2 when it runs.
 */
package crocodile8008.planet2072.android;

final class StartNoisePlayer2 implements Runnable {
    private SoundManager host;

    StartNoisePlayer2(SoundManager host) {
        this.host = host;
    }

    @Override public final void run() {
        host.noisePlayer2.start();
    }
}
