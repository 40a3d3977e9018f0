/*
 * Player vehicle: a sprite steered by the tilt value Main.accX and driven upward at
 * GameScene.velY. It has an inset collider that enemies test against, and a small invisible
 * follower the camera chases. Enemy colliders call crash on contact; crash takes at most one life
 * per second and sets pause flags that the sprite's next update uses before clearing them. stop
 * ends the run and shows the game-over screen one second later; it relies on addToScene having set
 * the scene.
 */
package com.pelberel.highwayracer.customs;

import com.telvevel.motorracer.GameConstants;
import com.telvevel.motorracer.Main;
import com.pelberel.highwayracer.scenes.GameScene;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Custom car class
 */
public class Player {

	private MySprite player;
	private Rectangle collider;
	private Rectangle follower; 
	private PhysicsHandler carHandler;
	private Scene scene;
	private long invincible = 0;
	private boolean pause_forward_motion = false;
	private boolean pause_left_motion = false;
	private boolean pause_right_motion = false;
	private boolean finished = false;
	
	/**
	 * Constructor
	 */
	public Player() {
		
		player = new MySprite(0,0, Main.playerRegion) {
			
			// Last seen game speed, compared each frame so the velocity is only reset when
			// GameScene.velY changes.
			private float velY = GameScene.velY;
			private boolean tapped = false;
			
			 @Override
			 protected void onManagedUpdate(final float pSecondsElapsed) {
				// move horizontaly
				// if pause_left_motion or pause_right_motion =true, stop the player from moving left or right (collision)
				 if(carHandler != null && !finished){
					 // Blocks sideways motion only toward the side of a hit; steering away is
					 // still allowed.
					 if ((pause_left_motion && Main.accX < 0) || (pause_right_motion && Main.accX > 0) ){
						 carHandler.setVelocityX(0);
						 setRotation(0);
		                } else if (Main.accX >= 1) {
		                	// Tilt maps to 110 px/s of speed and 3 degrees of rotation per unit,
		                	// so accX 2 gives 220 px/s and 6 degrees.
		                	carHandler.setVelocityX(Main.accX*110);
		                	setRotation(Main.accX*3);
		                } else if (Main.accX < 1) {
		                	
		                	carHandler.setVelocityX(Main.accX*110);
		                	setRotation(Main.accX*3);
		                }else{
		                	 carHandler.setVelocityX(0f);
		                	setRotation(0);
		                }
				 }
				
				// stop the car from going off-board
				if(!finished && (getX() + getWidth() >= 439 || getX() <= 42)){
					// Keeps the sprite between x 42 and 439 minus its width.
					if(getX() <= 42){  
						setPosition(42, getY());
					}else{
						setPosition(439 - getWidth(), getY());
					}
				}
				
				if(!pause_forward_motion){
    				// follow speed changes of the game and the faster speed while tapped
        			if(velY != GameScene.velY){
        				velY = GameScene.velY;
        				if(tapped){
	            			// Tapping adds 150 px/s of upward speed, so a velY of -300 becomes
	            			// -450.
	            			carHandler.setVelocityY(velY - 150);
	            		}else{
	            			carHandler.setVelocityY(velY);
	            		}
        			}
        			
        			if(!tapped){
	            		  if(GameScene.tapped){
	            			  carHandler.setVelocityY(velY - 150);
	              			  tapped = true;
	              		}
	            	}else if(!GameScene.tapped){
	            		  carHandler.setVelocityY(velY);
	            		  tapped = false;
	            	}
        		}else{
        			// Matches the enemies' speed of -260 after a rear hit. Because velY then
        			// differs from GameScene.velY, the next frame restores the game speed.
        			velY = -260;
        			carHandler.setVelocityY(velY);
        		}
				
				// The flags last one frame; crash sets them again on every frame the overlap
				// continues.
				pause_forward_motion = false;
				pause_left_motion = false;
				pause_right_motion = false;
				
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// Centres the sprite on x 240 and keeps it 30 px above the bottom, or 80 px when the
		// banner is shown.
		player.setPosition(240 - player.getWidth()/ 2, GameConstants.CAMERA_HEIGHT - player.getHeight() - (Main.isAdmobBannderVisible() ? 80 : 30));
		
        // The collider is inset 10 px on the left and right and 3 px on the top and bottom.
        collider = new Rectangle(player.getX() + 10, player.getY() + 3, player.getWidth() - 20, player.getHeight() - 6) {
            	@Override
            	protected void onManagedUpdate(final float pSecondsElapsed) {
            		setPosition(player.getX() + 10, player.getY() + 3);
            		super.onManagedUpdate(pSecondsElapsed);
            	}
            };
            collider.setVisible(false);
            carHandler = new PhysicsHandler(player);
            player.registerUpdateHandler(carHandler);
            
      // The follower sits dist above the player, which starts it at y 450 and centres it on x 240.
      // Keeping this offset every frame keeps the player at the same screen height under the
      // chasing camera.
      final float dist = player.getY() - 400 - 50;
            
            follower = new Rectangle(239, player.getY() - dist, 2, 2) {
            	@Override
            	protected void onManagedUpdate(final float pSecondsElapsed) {
            		setPosition(239, player.getY() - dist);
            		Main.camera.updateChaseEntity();
            		super.onManagedUpdate(pSecondsElapsed);
            	}
            };
            follower.setVisible(false);
            carHandler.setVelocityY(GameScene.velY);
	}
	
	/**
	 * adds the player sprite to the scene
	 */
	public void addToScene(Scene scene){
		this.scene = scene;
		scene.attachChild(player);
        scene.attachChild(follower);
        scene.attachChild(collider);
        Main.camera.setChaseEntity(follower);
	}
	
	/**
	 * method is called upon game over, stop all motions and
	 * wait for the game over animation to run to the end 
	 * before executing the game over dialog
	 */
	public void stop(){
		finished  = true;
		GameScene.isGameOver = true;
		// Removing the physics handler freezes the sprite where it stands.
		player.unregisterUpdateHandler(carHandler);
		spawnExplosion(player.getX() + player.getWidth() / 2 , player.getY(), scene);
	    if(Main.soundOn) Main.sBlast.play();
		// Waits one second for the explosion to play, then removes its own timer so showOver runs
		// once.
		scene.registerUpdateHandler(new TimerHandler(1f, false, new ITimerCallback(){
	        	@Override
	        	public void onTimePassed(TimerHandler pTimerHandler) {
	        		scene.unregisterUpdateHandler(pTimerHandler);
	        		GameScene.showOver();
	        	}

	        }));
	}
	
	/**
	 * the collision detection
	 */
	public void crash(final MySprite enemy, final float x, final float y, float width, float height, int padding){
		
		// lose at most one life every 1000 milliseconds
		int span = 1000;
		long time = System.currentTimeMillis();
		// For example, a hit at 5000 ms sets invincible to 5000, and further hits cost nothing
		// until after 6000 ms. The bounce below still runs on every call.
		if(invincible + span < time){
			invincible = time;
			
			GameScene.lifeNum--;
			
		    if(GameScene.lifeNum > 0){
		    	GameScene.vibrate();
			    if(Main.soundOn) Main.sBlast.play();
		    }else{
		    	stop();
		    }
		}
		    
		    // detect the direction of the crash and let the player bounce of the enemy at the correct side
			float backend_crash = (y + height) - collider.getY();
			float side_crash = (x + width) - collider.getX(); 
			
			// An overlap under a quarter of the enemy height means the player ran into its rear;
			// for example, height 80 with overlap 13 is below 20. Otherwise, a right-edge overlap
			// under half the enemy width puts the enemy on the left and over half puts it on the
			// right. Exactly half changes nothing.
			if(backend_crash > 0 && backend_crash < height / 4){
				// from backend
				enemy.setPosition(enemy.getX(), enemy.getY() - 3);
				pause_forward_motion = true;
			}else if(side_crash > 0 && side_crash < width / 2){
			    //left
				enemy.setPosition(enemy.getX() - collider.getWidth(), enemy.getY());
				pause_left_motion = true;
			}else if(side_crash > 0 && side_crash > width / 2){
			    //right
			  enemy.setPosition(player.getX() + player.getWidth(), enemy.getY());
			  pause_right_motion = true;
			}
	}
	
	/**
	 * gets the collider dimentions
	 */
	public Rectangle getCollider(){
		return collider;
	}
	
	/**
	 * tell the caller if the game is over
	 */
	public boolean isFinished(){
		return finished;
	}
	

    /**
     * spawn explosion animation and add it to the scene
     */
    private void spawnExplosion(final float pX, final float pY, Scene scene) {	               	
	        // Centres the explosion on the given point, rocks it 5 degrees each way over 0.5 s and
	        // grows it from zero to full size in 0.4 s.
	        MySprite bang = new MySprite(pX, pY, Main.bangRegion);
	        bang.setPosition(pX - bang.getWidth() / 2, pY - bang.getHeight() / 2);
	        bang.registerEntityModifier(new SequenceEntityModifier(
	               	new RotationModifier(.15F, 0, 5),
		            new RotationModifier(.2F, 5, -5), 
		            new RotationModifier(.15F, -5, 0)
		    ));
	        bang.registerEntityModifier(new ScaleModifier(0.4F, 0f, 1f));
	        scene.attachChild(bang);                	
    }
}
