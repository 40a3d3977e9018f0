/*
 * Stand-in for AndEngine (GLES1 branch): called every frame with the seconds since the last.
 */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
