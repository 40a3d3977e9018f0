/*
 * Stand-in for AndEngine (GLES1 branch).
 */
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener {

	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData);
}
