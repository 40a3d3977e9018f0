/*
 * Stand-in for AndEngine (GLES1 branch): no sound is made; playing and looping are kept as state.
 */
package org.anddev.andengine.audio.music;

public class Music {

	private boolean mPlaying = false;
	private boolean mLooping = false;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}
}
