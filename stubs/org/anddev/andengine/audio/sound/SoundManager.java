/*
 * Stand-in for AndEngine (GLES1 branch): there is no audio here, so there is nothing to manage.
 */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
