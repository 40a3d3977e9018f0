/*
 * Stand-in for AndEngine (GLES1 branch): the common base of its entity modifiers, which change one
 * value linearly from-to over their duration.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public abstract class EntityModifier {

	private final float mDuration;
	private final float mFromValue;
	private final float mToValue;
	private float mSecondsElapsed = 0;

	protected EntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		this.mDuration = pDuration;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	/**
	 * Returns true once the modifier has finished.
	 */
	public boolean onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
		final float percentage = this.mDuration == 0 ? 1 : this.mSecondsElapsed / this.mDuration;
		this.onSetValue(pEntity, this.mFromValue + (this.mToValue - this.mFromValue) * percentage);
		return this.mSecondsElapsed >= this.mDuration;
	}

	protected abstract void onSetValue(final Entity pEntity, final float pValue);
}
