/*
 * Runnable that starts SoundManager's second noise player on the executor thread.
 */
package crocodile8008.planet2072.android;

final class StartNoiseTask implements Runnable {
	private SoundManager owner;

	StartNoiseTask(SoundManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		owner.noisePlayer2.start();
	}
}
