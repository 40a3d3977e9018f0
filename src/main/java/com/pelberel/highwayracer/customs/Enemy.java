/*
 * Builds an opposing vehicle as a sprite driving up the screen at 260 px/s, plus an invisible
 * inset rectangle that follows it every frame and reports overlaps with the player. Sprites that
 * fall 400 px below the camera centre are moved above GameScene.lastEnemy, so the same objects are
 * reused as the road scrolls. From level 3 an enemy may start drifting sideways between the road
 * edges.
 */
package com.pelberel.highwayracer.customs;

import com.telvevel.motorracer.GameConstants;
import com.telvevel.motorracer.Main;
import com.pelberel.highwayracer.scenes.GameScene;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

/**
 * Custom car class
 */
public class Enemy {

	private MySprite enemy;
	private Rectangle collider;
	private boolean isMoving = false;
	private boolean finished = false;
	private boolean randomizePlus = false;
	private int randRange = 3;
	private boolean collided = false;
	private int car_padding = 2;
	private boolean detach = false;
	private int type;
	private Scene scene;
	public static final int TYPE_CAR = 1;
	public static final int TYPE_MOTORCYCLE = 2;
	private PhysicsHandler carHandler;
	

	public Enemy(float pY, boolean gap, final Player player) {
		
		enemy = new MySprite(MathUtils.random(42, 350), pY, getRandomType()) {
			 @Override
			 protected void onManagedUpdate(final float pSecondsElapsed) {
				 
				 // Y grows downward, so this fires once the sprite is 400 px below the camera
				 // centre; detach stays true from then on.
				 if(Main.camera.getCenterY() + 400 < getY()){
				 		detach = true;
				 		
				 		// Re-spawns above the current last enemy with a 140 to 180 px gap, then
				 		// becomes the new last enemy. For example, a last enemy at y -1000 and a
				 		// height of 80 give a new y between -1260 and -1220.
				 		setPosition(MathUtils.random(42, GameConstants.CAMERA_WIDTH - getWidth() - 42), 
		    					GameScene.lastEnemy.getY() - getHeight() - MathUtils.random(140, 180));
		    			GameScene.lastEnemy = Enemy.this;
				}
				 
				if(GameScene.level4 && !randomizePlus){
    				// make the cars behave more erratic
    				randomizePlus = true;
    				// Lowers the draw range so the value 2 below comes up 1 time in 2 instead of 1
    				// in 3.
    				randRange = 2;
    			}
    			
    			// Runs once per enemy because isMoving is never reset. The first frame with level
    			// 3 active decides whether this enemy drifts left or right at 60 to 90 px/s.
    			if(GameScene.level3 && !isMoving){
    				isMoving = true;
    				int rand = MathUtils.random(1, randRange);
        			if(rand == 2){
        				 int rand2 = MathUtils.random(1, 2);
        				 if(rand2 == 1){
        					 carHandler.setVelocityX(-MathUtils.random(60, 90));
        				 }else{
        					 carHandler.setVelocityX(MathUtils.random(60, 90));
        				 }
        			} 
    			}
    			
    			// Bounce band at the road edges, active only for drifting enemies; the spawn range
    			// of 42 to width-w-42 keeps new enemies just inside it.
    			if(isMoving && getX() <= 41){
    				carHandler.setVelocityX(MathUtils.random(60, 90));
    			}else if(isMoving && getX() >= GameConstants.CAMERA_WIDTH - enemy.getWidth() - 41){
    				carHandler.setVelocityX(-MathUtils.random(60, 90));
    			}

    			super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		// Replaces the provisional x with a range that uses the sprite's real width, which is only
		// known once the sprite exists.
		enemy.setPosition(MathUtils.random(42, GameConstants.CAMERA_WIDTH - enemy.getWidth() - 42), enemy.getY());
        
        int pad_top, pad_left, pad_right, pad_bottom;
        
        // A 40 px wide region is treated as a motorcycle, and its collider is trimmed more at the
        // sides: 40 wide becomes 40-9-9 = 22.
        if(enemy.getWidth() == 40){ // bikes
              	type = TYPE_MOTORCYCLE;
               	pad_top = 1;
               	pad_bottom = 1;
               	pad_left = 9;
               	pad_right = 9;
        }else{ // cars
            type = TYPE_CAR;
           	pad_top = 1;
           	pad_bottom = 1;
           	pad_left = 4;
           	pad_right = 4;
        }
        
        final int offsetX = pad_left;
        final int offsetY = pad_top;
        
        // The collider is inset by the padding on each side, so hits use a tighter box than the
        // sprite.
        collider = new Rectangle(enemy.getX() + pad_left, enemy.getY() + pad_top, enemy.getWidth() - pad_left - pad_right, enemy.getHeight() - pad_top - pad_bottom) {
        	@Override
        	protected void onManagedUpdate(final float pSecondsElapsed) {
        		setPosition(enemy.getX() + offsetX, enemy.getY() + offsetY);
    			
    			// This is checked on every frame of an overlap. Player.crash limits life loss to
    			// one per second, and once no lives remain the player is stopped directly.
    			if(!collided && !player.isFinished()){
    				if(collidesWith(player.getCollider())){
       				    if(GameScene.lifeNum > 0){
       				  	   player.crash(enemy, getX(), getY(), getWidth(), getHeight(), car_padding);
       				    }else{
       				    	player.stop();
       				   }
    				}
    			}
    			super.onManagedUpdate(pSecondsElapsed);
        	}
        };
        collider.setVisible(false);
        carHandler = new PhysicsHandler(enemy);
        enemy.registerUpdateHandler(carHandler);
        carHandler.setVelocityY(-260);
	}

	public void addToScene(Scene scene){
		this.scene = scene;
		scene.attachChild(enemy);
		scene.attachChild(collider);
	}
	
	public boolean canDetach(){
		return detach;
	}
	
	/**
	 * Picks one of 21 regions uniformly. Draws of 15 to 21 (7 of 21) also set car_padding to 10,
	 * which is passed on to Player.crash; otherwise it keeps 2.
	 */
	private TextureRegion getRandomType(){
		TextureRegion type;
		int rand = MathUtils.random(1, 21);
		if(rand > 14){
			car_padding = 10;
		}
		switch (rand) {
		case 1:
			type = Main.enemy1Region;
			break;
		case 2:
			type = Main.enemy2Region;
			break;
		case 3:
			type = Main.enemy3Region;
			break;
		case 4:
			type = Main.enemy4Region;
			break;
		case 5:
			type = Main.enemy5Region;
			break;
		case 6:
			type = Main.enemy6Region;
			break;
		case 7:
			type = Main.enemy7Region;
			break;
		case 8:
			type = Main.enemy8Region;
			break;
		case 9:
			type = Main.enemy9Region;
			break;
		case 10:
			type = Main.enemy10Region;
			break;
		case 11:
			type = Main.enemy11Region;
			break;
		case 12:
			type = Main.enemy12Region;
			break;
		case 13:
			type = Main.enemy13Region;
			break;
		case 14:
			type = Main.enemy14Region;
			break;
		case 15:
			type = Main.enemy15Region;
			break;
		case 16:
			type = Main.enemy16Region;
			break;
		case 17:
			type = Main.enemy17Region;
			break;
		case 18:
			type = Main.enemy18Region;
			break;
		case 19:
			type = Main.enemy19Region;
			break;
		case 20:
			type = Main.enemy20Region;
			break;
		default:
			type = Main.enemy21Region; 
			break;
		}
		return type;
	}
	
	public float getY(){
		return enemy.getY();
	}
	
	public MySprite getEnemy(){
		return enemy;
	}
	
	public Rectangle getCollider(){
		return collider;
	}
}
