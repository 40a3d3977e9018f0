/*
 * Stand-in for AndEngine (GLES1 branch): runs its modifiers one after the other.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier extends EntityModifier {

	private final EntityModifier[] mEntityModifiers;
	private int mCurrentIndex = 0;

	public SequenceEntityModifier(final EntityModifier... pEntityModifiers) {
		super(0, 0, 0);
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public boolean onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (this.mEntityModifiers[this.mCurrentIndex].onUpdate(pSecondsElapsed, pEntity)) {
			this.mCurrentIndex++;
		}
		return this.mCurrentIndex == this.mEntityModifiers.length;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pValue) {
		// Each modifier of the sequence sets its own value.
	}
}
