package com.pelberel.highwayracer.customs;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * Texture regions for the images under the asset base path.
 */
public class MyTextureRegionFactory {

	private static String assetBasePath = "";

	/**
	 * Asset names given to createFromAsset are relative to this path, for example "gfx/".
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		assetBasePath = pAssetBasePath;
	}

	/**
	 * Reads the image's size from the asset; the region covers that size at x, y in the atlas.
	 */
	public static TextureRegion createFromAsset(BitmapTextureAtlas pTexture, Context pContext, String pAssetPath,
			int pTexturePositionX, int pTexturePositionY) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in = pContext.getAssets().open(assetBasePath + pAssetPath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) { Debug.e(e); }
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, options.outWidth, options.outHeight);
	}
}
