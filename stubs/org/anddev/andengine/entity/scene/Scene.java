/*
 * Stand-in for AndEngine (GLES1 branch): an entity that takes touches. A child scene gets touches
 * and updates first, and its modal flags keep them from the parent; touch areas are tried last
 * registered first, and with binding on, the area that took a press gets its move and release.
 */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}

	private final ArrayList<Entity> mTouchAreas = new ArrayList<Entity>();
	private boolean mTouchAreaBindingEnabled = false;
	private Entity mBoundTouchArea;
	private IOnSceneTouchListener mOnSceneTouchListener;

	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	protected SpriteBackground mBackground;
	protected boolean mBackgroundEnabled = true;

	public Scene() {
		super(0, 0, 0, 0);
	}

	public void setBackground(final SpriteBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void registerTouchArea(final Entity pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final Entity pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/**
	 * The modal draw flag is taken and not used: nothing is drawn.
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	/**
	 * Closes this scene's child scene, and takes this scene, as a child, off its parent.
	 */
	public void back() {
		this.mChildScene = null;
		if (this.mParentScene != null) {
			this.mParentScene.mChildScene = null;
			this.mParentScene = null;
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			if (childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if (this.mChildSceneModalTouch) {
				return false;
			}
		}

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		if (!pSceneTouchEvent.isActionDown() && this.mBoundTouchArea != null) {
			final Entity bound = this.mBoundTouchArea;
			if (!pSceneTouchEvent.isActionMove()) {
				this.mBoundTouchArea = null;
			}
			if (bound.onAreaTouched(pSceneTouchEvent, x - bound.getX(), y - bound.getY())) {
				return true;
			}
		}

		final ArrayList<Entity> touchAreas = new ArrayList<Entity>(this.mTouchAreas);
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			final Entity area = touchAreas.get(i);
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
				if (this.mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) {
					this.mBoundTouchArea = area;
				}
				return true;
			}
		}

		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
		if (childScene == null || !this.mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
}
