/*
 * Stand-in for AndEngine (GLES1 branch): the filtering a texture is drawn with; nothing is drawn here.
 */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {

	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
