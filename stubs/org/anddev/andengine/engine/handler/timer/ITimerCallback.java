/*
 * Stand-in for AndEngine (GLES1 branch).
 */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {

	public void onTimePassed(final TimerHandler pTimerHandler);
}
