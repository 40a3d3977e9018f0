/*
 * Stand-in for AndEngine (GLES1 branch): fonts from the typefaces of assets.
 */
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {

	public static StrokeFont createStrokeFromAsset(final BitmapTextureAtlas pTexture, final Context pContext, final String pAssetPath,
			final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		// Atlas, colours and stroke width are ignored; AndEngine's also prefixes its asset base
		// path.
		return new StrokeFont(Typeface.createFromAsset(pContext.getAssets(), pAssetPath), pSize, pAntiAlias);
	}
}
