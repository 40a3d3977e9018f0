/*
 * Stand-in for AndEngine (GLES1 branch): the camera's area stretched over the whole view; the
 * engine maps touches that way.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
