package com.pelberel.highwayracer.scenes;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Switches the engine's scene and loads fonts into it. init must run first.
 */
public class SceneManager {

	private static Engine engine;

	public static void init(LayoutGameActivity pContext) {
		engine = pContext.getEngine();
	}

	public static void setScene(Scene scene) {
		engine.setScene(scene);
	}

	public static void loadFont(StrokeFont font) {
		engine.getFontManager().loadFont(font);
	}
}
