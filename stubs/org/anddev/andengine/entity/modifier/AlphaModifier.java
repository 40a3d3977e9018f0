/*
 * Stand-in for AndEngine (GLES1 branch): sets the entity's alpha linearly from-to over the duration.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier extends EntityModifier {

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, pFromAlpha, pToAlpha);
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pValue) {
		pEntity.setAlpha(pValue);
	}
}
