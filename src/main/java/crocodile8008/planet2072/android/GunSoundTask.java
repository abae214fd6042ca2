/*
 * Runnable queued by SoundManager that plays its gun sound once through the shared pool, at the
 * given volume on both channels.
 */
package crocodile8008.planet2072.android;

final class GunSoundTask implements Runnable {

	private final float volume;
	private SoundManager owner;

	GunSoundTask(SoundManager owner, final float volume) {
		this.owner = owner;
		this.volume = volume;
	}

	@Override
	public final void run() {
		owner.soundPool.play(owner.gunSoundId, volume, volume, 1, 0, 1.0f);
	}
}
