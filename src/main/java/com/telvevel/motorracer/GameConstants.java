/*
 * Shared constants: a 480 by 800 camera size, the name of the preferences file, and the subject
 * and message text for a share email.
 */
package com.telvevel.motorracer;

public interface GameConstants {
	// ===========================================================
	// Final Fields
	// ===========================================================
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;
	public static final String PREFS_NAME = "DataFile";
	public static final String EMAIL_SUBJECT = "Highway Racer(Android Game)";
	public static final String EMAIL_MESSAGE = " playing \"Highway Racer\" on Android. \nhttps://play.google.com/store/apps/details?id=com.example.highwayracer";
}
