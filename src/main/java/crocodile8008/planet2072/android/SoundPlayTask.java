/*
 * Plays the gun9 sound once at the given volume on both channels, with priority 1 and normal
 * playback rate.
 */
package crocodile8008.planet2072.android;

final class SoundPlayTask implements Runnable {
	private final float volume;
	private SoundManager sounds;
	
	SoundPlayTask(SoundManager sounds, float volume) {
		this.sounds = sounds;
		this.volume = volume;
	}
	
	@Override
	public final void run() {
		this.sounds.soundPool.play(this.sounds.gun9SoundId, this.volume, this.volume, 1, 0, 1f);
	}
}
