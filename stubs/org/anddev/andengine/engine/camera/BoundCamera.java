/*
 * Stand-in for AndEngine (GLES1 branch): the camera's area of the scene, the HUD it holds and the
 * entity it follows.
 */
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;

public class BoundCamera {

	private final float mWidth;
	private final float mHeight;
	private float mCenterX;
	private float mCenterY;
	private HUD mHUD;
	private Entity mChaseEntity;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getMinX() {
		return this.mCenterX - this.mWidth / 2;
	}

	public float getMinY() {
		return this.mCenterY - this.mHeight / 2;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public void setChaseEntity(final Entity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	/**
	 * Centres the camera on the chased entity.
	 */
	public void updateChaseEntity() {
		if (this.mChaseEntity != null) {
			// Centres on the entity's own box, ignoring parents, scale and rotation, with no
			// bounds to clamp; AndEngine uses its scene centre and clamps when bounded.
			this.mCenterX = this.mChaseEntity.getX() + this.mChaseEntity.getWidth() / 2;
			this.mCenterY = this.mChaseEntity.getY() + this.mChaseEntity.getHeight() / 2;
		}
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
		this.updateChaseEntity();
	}
}
