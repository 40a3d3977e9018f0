package com.pelberel.highwayracer.customs;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The sprite every scene and custom builds; they override onAreaTouched and onManagedUpdate inline.
 */
public class MySprite extends Sprite {

	public MySprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
}
