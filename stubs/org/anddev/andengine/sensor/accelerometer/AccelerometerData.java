/*
 * Stand-in for AndEngine (GLES1 branch): an accelerometer reading in the game's axes. The sensor's
 * X is negated for the portrait screen, so that tilting the phone to the right gives a positive X.
 */
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {

	private final float mX;

	public AccelerometerData(final float[] pSensorValues) {
		this.mX = -pSensorValues[0];
	}

	public float getX() {
		return this.mX;
	}
}
