/*
 * Stand-in for AndEngine (GLES1 branch): a texture that regions are placed in. With no renderer,
 * its size and options are never used.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
