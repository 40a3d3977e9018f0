/*
 * Stand-in for AndEngine (GLES1 branch): the scene the camera holds over the game, in camera coordinates.
 */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
