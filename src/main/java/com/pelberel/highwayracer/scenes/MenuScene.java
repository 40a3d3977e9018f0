/*
 * Builds the main menu as static state: run() makes a fresh Scene with the background, ten pairs
 * of track pieces, a title and buttons, fixes the camera on a hidden rectangle, and returns the
 * scene to the caller. load() must come first, because the Facebook handlers and back() use the
 * stored activity. Each button darkens on touch-down and acts on touch-up only after a down on
 * itself. The Facebook connect and logout buttons share one spot and are swapped on the update
 * thread. back() closes the how-to overlay if it is open, and otherwise asks to exit.
 */
package com.pelberel.highwayracer.scenes;

import android.os.Bundle;

import com.telvevel.exitcrosspromote.ConfirmExitDialogCP;
import com.telvevel.motorracer.FbActivity;
import com.telvevel.motorracer.GameConstants;
import com.telvevel.motorracer.Main;
import com.telvevel.utils.Config;
import com.telvevel.utils.Dialogs;
import com.pelberel.highwayracer.customs.MySprite;
import com.pelberel.highwayracer.customs.Track;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class MenuScene {
	/**
	 * The stored activity is cast to FbActivity by the Facebook handlers, so it must be one for
	 * those buttons to work.
	 */
	public static void load(LayoutGameActivity pContext){
		context = pContext;
	}
	public static Scene run() {


        Main.showAdmobBannder();
		// Each call replaces the static scene, so the handlers that refer to scene always act on
		// the newest menu.
		scene = new Scene();

		scene.setBackground(new SpriteBackground(new MySprite(0,0,Main.bgRegion)));
		
		Main.sceneName = "Menu";
		if (Main.sLoop.isPlaying())
			Main.sLoop.pause();
		
		// Cleared because any how-to overlay belonged to an older scene; without this, back()
		// would call back() on a stale howScene.
		isHowOn = false;
		
		// These GameScene positions are reset to the camera height on every menu entry, before the
		// ten Track(1)/Track(2) pairs are created and attached.
		GameScene.houseRY = GameConstants.CAMERA_HEIGHT;
		GameScene.houseLY = GameConstants.CAMERA_HEIGHT;
		GameScene.trackY = GameConstants.CAMERA_HEIGHT;
		for(int i = 0; i < 10; i++){
			Track track1 = new Track(1);
			Track track2 = new Track(2);
			track1.addToScene(scene);
			track2.addToScene(scene);
		}
		
		HUD hudMenu = new HUD();
		// A new empty HUD replaces whatever HUD the camera had before.
		Main.camera.setHUD(hudMenu);
		
		final MySprite title = new MySprite(0,0,Main.titleMenuRegion);
		// 240 is the horizontal centre used throughout this file, so x = 240 - width/2 centres the
		// sprite; a 300-wide title goes at x = 90.
		title.setPosition(240 - title.getWidth()/2, 50);
		title.setScale(1);
		scene.attachChild(title);
		
		final MySprite btnPlay = new MySprite(0, 0, Main.btnPlayRegion){
			// Set only by a down on this sprite, so a finger that lands elsewhere and lifts here
			// does nothing.
			private boolean down = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				}
				else if(down && pSceneTouchEvent.isActionUp()){
					this.setColor(1, 1, 1);
					down = false;
						
					if(Main.soundOn)
						Main.sTap.play();
					
					// Starting a game builds a new GameScene and hands it to the SceneManager.
					SceneManager.setScene(GameScene.run());
				}
				
				return true;    
			}
		};
		btnPlay.setPosition(240 - btnPlay.getWidth()/2, 300);
		scene.attachChild(btnPlay);
		scene.registerTouchArea(btnPlay);
		
		btnFBConnect = new MySprite(0, 0, Main.btnFBConnectRegion){
			private boolean down = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				}
				else if(down && pSceneTouchEvent.isActionUp()){
					this.setColor(1, 1, 1);
					down = false;
					// Login runs on the Android UI thread. Its callback swaps the buttons only
					// when FbActivity.isLoggedIn is true; otherwise the connect button stays.
					context.runOnUiThread(new Runnable() {
                        public void run() {

                            final FbActivity activity = (FbActivity)context;
                            activity.login(new FbActivity.LoginCallback() {
                                @Override
                                public void call() {
                                    if (FbActivity.isLoggedIn) {
                                        // The scene changes on the update thread, between frames.
                                        context.runOnUpdateThread(new Runnable() {
                                            public void run() {
                                                scene.detachChild(btnFBConnect);
                                                scene.unregisterTouchArea(btnFBConnect);
                                                scene.attachChild(btnFBLogout);
                                                scene.registerTouchArea(btnFBLogout);
                                            }
                                        });
                                    }
                                }
                            });
                        }
					});
				}
				
				return true;    
			}
		};
		// Both Facebook buttons take the same position, 30 pixels below the play button, since
		// only one is attached at a time.
		btnFBConnect.setPosition(240 - btnFBConnect.getWidth()/2,
				btnPlay.getY()+btnPlay.getHeight()+30);
		
		btnFBLogout = new MySprite(0, 0, Main.btnFBLogoutRegion){
			private boolean down = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				}
				else if(down && pSceneTouchEvent.isActionUp()){
					this.setColor(1, 1, 1);
					down = false;
					
					context.runOnUiThread(new Runnable() {
                        public void run() {

                            // Logout happens only after the user confirms in the dialog; then the
                            // buttons are swapped back on the update thread, as with login.
                            Dialogs.newLogoutDialog(context, new Dialogs.NewLogoutDialog.Listener() {
                                @Override
                                public void onClickLogout() {
                                    ((FbActivity)context).logout();

                                    context.runOnUpdateThread(new Runnable() {
                                        public void run() {
                                            scene.detachChild(btnFBLogout);
                                            scene.unregisterTouchArea(btnFBLogout);
                                            scene.attachChild(btnFBConnect);
                                            scene.registerTouchArea(btnFBConnect);
                                        }
                                    });
                                }
                            });
                        }
					});
				}
				
				return true;    
			}
		};
		btnFBLogout.setPosition(240 - btnFBLogout.getWidth()/2,
				btnPlay.getY()+btnPlay.getHeight()+30);
		
		
		// Attaches just the button that matches the current login state.
		if(FbActivity.isLoggedIn){
			scene.attachChild(btnFBLogout);
			scene.registerTouchArea(btnFBLogout);
		}
		else{
			scene.attachChild(btnFBConnect);
			scene.registerTouchArea(btnFBConnect);
		}
		
		final MySprite btnHowTo = new MySprite(0, 0, Main.btnHowToRegion){
			private boolean down = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown()){
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				}
				else if(down && pSceneTouchEvent.isActionUp()){
					this.setColor(1, 1, 1);
					down = false;
					
					
					if(Main.soundOn)
						Main.sTap.play();
					
					howScene = createHowScene();
					// The flags make update and touch modal but not drawing, so the menu stays
					// visible behind the overlay while its buttons stop taking touches.
					scene.setChildScene(howScene, false, true, true);
				}
				
				return true;    
			}
		};
		// Shrinks the button to 80%; the next line reads the reduced size, so a 200-wide button
		// becomes 160 and goes at x = 240 - 80 - 50 = 110.
		btnHowTo.setSize((float)(btnHowTo.getWidth()*0.8), (float)(btnHowTo.getHeight()*0.8));
		btnHowTo.setPosition(240 - btnHowTo.getWidth()/2 - 50, GameConstants.CAMERA_HEIGHT-btnHowTo.getHeight()-180);
		scene.attachChild(btnHowTo);
		scene.registerTouchArea(btnHowTo);
		
		
		
		// The off sprite only shows state and is never registered as a touch area; the registered
		// on sprite takes every tap and toggles both.
		final MySprite btnSoundOff = new MySprite(0, 0, Main.btnSoundOffRegion);
		btnSoundOff.setPosition(240 - btnSoundOff.getWidth()/2 + 120, GameConstants.CAMERA_HEIGHT - btnSoundOff.getHeight() - 150);
		MySprite btnSoundOn = new MySprite(0, 0, Main.btnSoundOnRegion){
			boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown()){
					down = true;
					this.setColor(0.7f, 0.7f, 0.7f);
				}
				else if(pSceneTouchEvent.isActionUp() && down){
					down = false;
					this.setColor(1, 1, 1);
					if(Main.soundOn){
						Main.soundOn = false;
						this.setVisible(false);
						btnSoundOff.setVisible(true);
					}
					else{
						Main.soundOn = true;
						this.setVisible(true);
						btnSoundOff.setVisible(false);
					}
					
					// The tap sound plays only when the toggle has just turned sound on.
					if(Main.soundOn)
						Main.sTap.play();
				}

				return true;    
			}
		};

		// Aligns the bottom-right corners of the two sound sprites: x = offX + offW - onW, and
		// likewise for y, so sprites of different sizes still line up.
		btnSoundOn.setPosition(btnSoundOff.getX()+btnSoundOff.getWidth()-btnSoundOn.getWidth(), btnSoundOff.getY()+btnSoundOff.getHeight()-btnSoundOn.getHeight());
		
		if(Main.soundOn){
			btnSoundOn.setVisible(true);
			btnSoundOff.setVisible(false);
		}
		else{
			btnSoundOn.setVisible(false);
			btnSoundOff.setVisible(true);
		}
		
		scene.attachChild(btnSoundOff);
		scene.attachChild(btnSoundOn);
		scene.registerTouchArea(btnSoundOn);
		
		
		// A hidden 2x2 rectangle at (239, 399) is centred on (240, 400); chasing it holds the
		// camera on that point.
		cameraPos = new Rectangle(239, 399, 2, 2);
		cameraPos.setVisible(false);
		scene.attachChild(cameraPos);
		Main.camera.setChaseEntity(cameraPos);
		
		// With binding on, move and up events go to the area that got the down, which the down
		// flags rely on.
		scene.setTouchAreaBindingEnabled(true);
		return scene;
	}
	
	static Scene scene;
	static MySprite btnFBConnect;
	static MySprite btnFBLogout;
	static LayoutGameActivity context;
	private static Rectangle cameraPos;
	
	private static boolean isHowOn;
	private static Scene howScene;
	
	private static boolean isAdOn;
	private static Scene adScene;

	/**
	 * Builds the how-to overlay. With its background disabled, the menu shows through the
	 * 80%-opaque black rectangle.
	 */
	private static Scene createHowScene(){
		
		Scene s = new Scene();
		s.setBackgroundEnabled(false);
		
		Rectangle blurr = new Rectangle(0, 0, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT);
		blurr.setColor(0, 0, 0, 0.8f);
		s.attachChild(blurr);
		
		MySprite bg = new MySprite(0, 0, Main.howToRegion);
		// Centres the picture on (240, 400), the camera centre.
		bg.setPosition(240 - bg.getWidth()/2, 400 - bg.getHeight()/2);
		s.attachChild(bg);
		
		MySprite btnOk = new MySprite(0, 0, Main.btnOkRegion){
			private boolean down = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown()){
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				}
				else if(down && pSceneTouchEvent.isActionUp()){
					this.setColor(1, 1, 1);
					down = false;
					
					
					if(Main.soundOn)
						Main.sTap.play();
					
					MenuScene.back();
				}
				
				return true;    
			}
		};
		btnOk.setPosition(240 - btnOk.getWidth()/2, bg.getY()+bg.getHeight()+10);
		s.attachChild(btnOk);
		s.registerTouchArea(btnOk);
		
		// Marks the overlay as open, so the next back() closes it instead of showing the exit
		// dialog.
		isHowOn = true;

		s.setTouchAreaBindingEnabled(true);
		return s;
	}
	
	/**
	 * Used by the overlay's OK button; it either closes the overlay or shows the exit dialog.
	 */
	public static void back(){
		if(isHowOn){
			// Detaches the overlay from the menu scene, which gives touches back to the menu
			// buttons.
			howScene.back();
			isHowOn = false;
		}
		else{
            context.runOnUiThread(new Runnable() {
                public void run() {
                        Bundle config = new Bundle();
                        // Puts this app's own package name in the Bundle under "exclude" before
                        // the exit dialog is built and shown on the UI thread.
                        String[] excludes = { Config.getPackageName()};
                        config.putStringArray("exclude", excludes);
                        ConfirmExitDialogCP dialog = new ConfirmExitDialogCP(context, config);
                        dialog.show();
                }
            });
		}
	}
}
