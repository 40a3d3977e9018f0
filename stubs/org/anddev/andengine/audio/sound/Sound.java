/*
 * Stand-in for AndEngine (GLES1 branch): no sound is made; the volume is kept as state.
 */
package org.anddev.andengine.audio.sound;

public class Sound {

	private float mVolume = 1.0f;

	public void play() {
		// A short effect, with nothing to play it on.
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
