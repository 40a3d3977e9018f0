/*
 * Roadside tree sprites stacked upward along one side of the road: the left when side is 1 (x -4),
 * otherwise the right (x 427, mirrored). GameScene.houseLY and houseRY hold the next free bottom
 * edge for each side and are shared by all houses on that side.
 */
package com.pelberel.highwayracer.customs;

import com.telvevel.motorracer.Main;
import com.pelberel.highwayracer.scenes.GameScene;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Roadside sprite, placed on the left or right side of the road
 */
public class House {
	
	private MySprite house;
	@SuppressWarnings("unused")
	private float pY;
	private boolean detach = false;
	private Scene scene;
	private float pX;
	
	public House(final int side) {
		
		if(side == 1){
			pX = -4;
		}else{
			pX = 427;
		}
		
		house = new MySprite(0, 0, Main.treeRegion.deepCopy()) {
			 @Override
			 protected void onManagedUpdate(final float pSecondsElapsed) {
				 
				 // Once 400 px below the camera centre, the sprite moves to the top of its side's
				 // stack, using the same rule as at construction.
				 if(Main.camera.getCenterY() + 400 < getY()){
					 	detach = true;
	    				
				    	 if(side == 1){
				    		 setPosition(pX, GameScene.houseLY - getHeight());
				    		 // Advances the stack by the sprite height plus a 40 px gap. For
				    		 // example, a height of 100 at houseLY 800 puts the sprite at y 700
				    		 // and leaves houseLY at 660.
				    		 GameScene.houseLY -= getHeight() + 40;
				    	 }else{
				    		setPosition(pX, GameScene.houseRY - getHeight());
			    			GameScene.houseRY -= getHeight() + 40;
				    	 }
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
			if(side == 1){
	        	house.setPosition(pX, GameScene.houseLY - house.getHeight());
	        	GameScene.houseLY -= house.getHeight() + 40;
	        }else{
	        	house.setPosition(pX, GameScene.houseRY - house.getHeight());
	        	GameScene.houseRY -= house.getHeight() + 40;
	        	house.setFlippedHorizontal(true);
	        }
        
	}
	
	public void addToScene(Scene scene){
		this.scene = scene;
		scene.attachChild(house);
	}
	
	public boolean canDetach(){
		return detach;
	}
	
	public MySprite getHouse(){
		return house;
	}
}
