/*
 * Lane-marking strips laid in rows up the road and recycled once they drop 400 px below the camera
 * centre. x comes from num (strips 130 px apart) and y from the shared GameScene.trackY.
 */
package com.pelberel.highwayracer.customs;

import com.telvevel.motorracer.Main;
import com.pelberel.highwayracer.scenes.GameScene;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Road strip sprite
 */
public class Track {
	
	private MySprite track;
	@SuppressWarnings("unused")
	private float pY;
	private int num;
	private boolean detach;
	private Scene scene;
	
	public Track(int n) {
		num = n;
		detach = false;
		track = new MySprite(0,0, Main.stripRegion) {
			 @Override
			 protected void onManagedUpdate(final float pSecondsElapsed) {
				 
				 if(Main.camera.getCenterY() + 400 < getY()){
				 		detach = true;
				    	 
	    				setPosition(calcPositionX(), 
	    							calcPositionY());
	    				
	    				// Only strip 2 advances the row, so within each row any other strip must
	    				// be placed before it, or it lands in the next row.
	    				if(num == 2) GameScene.trackY -= getHeight() + 50;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
        track.setPosition(calcPositionX(), 
        			calcPositionY());
        
        if(num == 2) GameScene.trackY -= track.getHeight() + 50;
	}
	
	public float calcPositionX(){
		// For example, num 1 centres the strip at x 175 and num 2 at x 305.
		return num * 130 - track.getWidth() / 2 + 45; // even gaps between the strips
	}
	
	public float calcPositionY(){
		// Places the strip 100 px above trackY. For example, height 60 at trackY 800 gives y 640,
		// and the next row lands at 530, 50 px above.
		return GameScene.trackY - track.getHeight() - 100;
	}
	
	public void addToScene(Scene scene){
		this.scene = scene;
		scene.attachChild(track);
	}
	
	public boolean canDetach(){
		return detach;
	}
	
	public MySprite getTrack(){
		return track;
	}
}
