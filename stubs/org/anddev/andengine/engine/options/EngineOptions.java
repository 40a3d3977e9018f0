/*
 * Stand-in for AndEngine (GLES1 branch): the engine's settings. Touches always run on the update
 * thread here, and with no renderer and no audio, the render, music and sound settings change nothing.
 */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {

	public enum ScreenOrientation {
		PORTRAIT
	}

	public static class TouchOptions {
		public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
			return this;
		}
	}

	public static class RenderOptions {
		public RenderOptions disableExtensionVertexBufferObjects() {
			return this;
		}
	}

	private final BoundCamera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();
	private final RenderOptions mRenderOptions = new RenderOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final FillResolutionPolicy pResolutionPolicy, final BoundCamera pCamera) {
		this.mCamera = pCamera;
	}

	public BoundCamera getCamera() {
		return this.mCamera;
	}

	public TouchOptions getTouchOptions() {
		return this.mTouchOptions;
	}

	public RenderOptions getRenderOptions() {
		return this.mRenderOptions;
	}

	public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
		return this;
	}

	public EngineOptions setNeedsSound(final boolean pNeedsSound) {
		return this;
	}
}
