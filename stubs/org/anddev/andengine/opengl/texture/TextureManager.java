/*
 * Stand-in for AndEngine (GLES1 branch): there is no renderer, so no texture is uploaded.
 */
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		// Nothing to upload.
	}
}
