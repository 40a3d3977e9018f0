/*
 * Stand-in for AndEngine (GLES1 branch): there is no renderer, so no font's glyphs are uploaded.
 */
package org.anddev.andengine.opengl.font;

public class FontManager {

	public void loadFont(final StrokeFont pFont) {
		// Nothing to upload.
	}
}
