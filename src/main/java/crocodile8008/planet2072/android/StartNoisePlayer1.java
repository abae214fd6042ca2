/*
 * Runnable that calls start on the host's noisePlayer1 when it runs.
 */
package crocodile8008.planet2072.android;

final class StartNoisePlayer1 implements Runnable {
    private SoundManager host;

    StartNoisePlayer1(SoundManager host) {
        this.host = host;
    }

    @Override public final void run() {
        host.noisePlayer1.start();
    }
}
