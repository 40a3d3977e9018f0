/*
 * Runs one round of the racing game as a single static AndEngine scene. run() rebuilds the scene,
 * resets all round state held in static fields, adds tracks, the player and a column of enemies,
 * and installs a HUD with a pause button, a lives counter and a score. A one-second timer raises
 * the score, and a per-frame handler turns score thresholds into level flags and then into a
 * faster scroll speed in velY. Pause and game over appear as modal child scenes: back() toggles
 * the pause overlay, and showOver() builds the result screen that saves the best score and
 * publishes actions through the activity. load() must run first, because the share button,
 * publishing and vibrate() use its context.
 */
package com.pelberel.highwayracer.scenes;

import android.content.Context;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Vibrator;

import com.telvevel.motorracer.FbActivity;
import com.telvevel.motorracer.GameConstants;
import com.telvevel.motorracer.Main;
import com.telvevel.utils.Dialogs;
import com.telvevel.utils.FeedStories;
import com.pelberel.highwayracer.customs.Enemy;
import com.pelberel.highwayracer.customs.MySprite;
import com.pelberel.highwayracer.customs.Player;
import com.pelberel.highwayracer.customs.Track;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class GameScene {

	static Scene scene;
	/**
	 * Scroll positions start at the bottom edge of the camera and are reset to the same value in
	 * each run().
	 */
	public static float trackY = GameConstants.CAMERA_HEIGHT;
	public static float houseLY = GameConstants.CAMERA_HEIGHT;
	public static float houseRY = GameConstants.CAMERA_HEIGHT;
	/**
	 * True while a finger is held on the scene; set by the scene touch listener and read by the
	 * score timer.
	 */
	public static boolean tapped;
	
	public static int lifeNum;
	static int scoreNum;
	public static long distanceGone;
	public static boolean isGameOver;
	public static Enemy lastEnemy;
	/**
	 * Vertical spawn position that run() decreases as it stacks enemies; after the loop it holds
	 * the position above the topmost enemy.
	 */
	public static float enemyY;
	/**
	 * Scroll speed. Negative values are faster as they grow in size, and the level handler only
	 * moves it through a fixed ladder from -350 to -800.
	 */
	public static float velY;
	static LayoutGameActivity context;
	
	/**
	 * isPaused is set only by createPausedScene() and cleared only by back(), so it tracks whether
	 * the pause overlay is shown.
	 */
	private static boolean isPaused;
	private static Scene pausedScene;
	/**
	 * first_play starts true, so the offer wall is skipped on the first round of the process and
	 * shown on every later one.
	 */
	public static boolean first_play = true, level3, level4, level5, level6, level7, level8, level9, level10;
	private static boolean level1, level2;
	
	/**
	 * Bounds set by the level thresholds; run() resets them to 80 and 160.
	 */
	public static int max, min;
	private static int bestNum;

	/**
	 * Stores the activity that later calls cast to FbActivity and use for UI-thread work.
	 */
	public static void load(LayoutGameActivity context) {
		GameScene.context = context;
		
	}
	
	/**
	 * Builds a fresh scene for each round, so restarting calls run() again instead of reusing
	 * objects. Every static field is reset here, because values from the previous round would
	 * otherwise carry over.
	 */
	public static Scene run() {

		scene = new Scene();
		scene.setBackground(new SpriteBackground(new MySprite(0, 0, Main.bgRegion)));
		Main.sceneName = "Game";
		
		Main.HideAdmobBannder();
		if(!first_play) Main.showMobileCoreOfferWall();
		first_play = false;
		
		if(Main.soundOn){
			Main.sLoop.play();
		}
		
		// Set all variables to the default value from the beginning
		tapped = false;
		lifeNum = 3;
		
		trackY = GameConstants.CAMERA_HEIGHT;
		houseLY = GameConstants.CAMERA_HEIGHT;
		houseRY = GameConstants.CAMERA_HEIGHT;
		enemyY = -200;
		velY = -350;
		distanceGone = 0;
		scoreNum = 0; 
		
		min = 80;
		max = 160;
		
		level1 = level2 = level3 = level4 = level5 = level6 = level7 = level8 = level9 = level10 = false;
		isGameOver = false;
		isPaused = false;
		
		Main.settings = Main.context.getSharedPreferences(GameConstants.PREFS_NAME, Context.MODE_PRIVATE);
		// Reads the stored best score once per round; createOverScene() compares the final score
		// against this cached value.
		bestNum = Main.settings.getInt("best", 0);
		
		// Create tracks
		for (int i = 0; i < 10; i++) {
			Track t;
			t = new Track(1);  
			t.addToScene(scene);
			t = new Track(2);
			t.addToScene(scene);
		}

		Player player = new Player();  
		player.addToScene(scene);
		
		// Stack the initial enemies above the screen
		for (int i = 0; i < 12; i++) {
			Enemy enemy = new Enemy(enemyY, false, player);
			enemy.addToScene(scene);
			if(i == 11)
				lastEnemy = enemy;
			enemyY -= enemy.getEnemy().getHeight() + 200;
		}

		// Repeating one-second timer. It adds 1 point per second, or 2 while the screen is held,
		// and removes itself once isGameOver is set so the score freezes.
		scene.registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				if(!isGameOver) {
					if(!tapped)
						scoreNum++;
					else
						scoreNum += 2;	
				} else {
					scene.unregisterUpdateHandler(pTimerHandler);
				}

			}
		}));
		
		// A press switches from the normal engine loop to the high one and a release switches
		// back. Each pause runs even when sound is off. Returning false leaves the event
		// unconsumed.
		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene, final TouchEvent event) {

				if (event.isActionDown()) {
					tapped = true;
					if(Main.soundOn){
						Main.sLoopHigh.play();
					}
					Main.sLoop.pause();
				} else if (event.isActionUp()) {
					tapped = false;
					if(Main.soundOn){
						Main.sLoop.play();
					}
					Main.sLoopHigh.pause();
				}
				return false;
			}
		});
		
		// *** Making HUD here ***
		final HUD hud = new HUD();
		
		// Runs every frame. Because of the else-if chain, the first block sets at most one new
		// level flag per frame, in ascending order. The second block then steps velY one tier per
		// frame, and only when it still equals the previous tier. Example: when the score reaches
		// 10, level1 is set and max becomes 140; the speed block then finds velY at -350, changes
		// it to -420 and shows "Level Up!".
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				if(scoreNum >= 10 && !level1){
					level1 = true;
					max = 140;
				}else if(scoreNum >= 30 && !level2){
					level2 = true;
					max = 120;
				}else if(scoreNum >= 60 && !level3){
					level3 = true;
					max = 100;
					min = 60;
				}else if(scoreNum >= 100 && !level4){
					level4 = true;
					max = 95;
					min = 50;
				}else if(scoreNum >= 150 && !level5){
					level5 = true;
					min = 40;
					max = 90;
				}
				else if(scoreNum >= 200 && !level6){
					level6 = true;
					min = 40;
					max = 90;
				}else if(scoreNum >= 250 && !level7){
					level7 = true;
					min = 40;
					max = 90;
				}else if(scoreNum >= 300 && !level8){
					level8 = true;
					min = 40;
					max = 90;
				}else if(scoreNum >= 350 && !level9){
					level9 = true;
					min = 40;
					max = 90;
				}else if(scoreNum >= 400 && !level10){
					level10 = true;
					min = 40;
					max = 90;
				}
				
				// The exact float comparisons work because velY is only ever assigned these
				// whole-number constants.
				if(level1 && velY == -350){
					velY = -420;
					showLevelUp(hud);
				}else if(level2 && velY == -420){
					velY = -460;
					showLevelUp(hud);
				}else if(level3 && velY == -460){
					velY = -485;
					showLevelUp(hud);
				}else if(level4 && velY == -485){
					velY = -530;
					showLevelUp(hud);
				}else if(level5 && velY == -530){
					velY = -575;
					showLevelUp(hud);
				}else if(level6 && velY == -575){
					velY = -620;
					showLevelUp(hud);
				}else if(level7 && velY == -620){
					velY = -665;
					showLevelUp(hud);
				}else if(level8 && velY == -665){
					velY = -710;
					showLevelUp(hud);
				}else if(level9 && velY == -710){
					velY = -755;
					showLevelUp(hud);
				}else if(level10 && velY == -755){
					velY = -800;
					showLevelUp(hud);
				}

			}
			
			@Override
			public void reset() {

			}
		});
		
		final MySprite bg = new MySprite(0, 0, Main.titleBarRegion);
		hud.attachChild(bg);
		
		// Darkens while pressed and acts only on a release that follows a press on this sprite.
		// Returning true consumes the touch.
		MySprite btnPause = new MySprite(0, 0, Main.btnPauseRegion){
			private boolean down = false; 
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(event.isActionDown())
				{ 
					setColor(0.7f, 0.7f, 0.7f); 
					down = true; 
				}else if(down && event.isActionUp())
				{ 
					setColor(1, 1, 1);
					down = false; 
					if(Main.soundOn){
						Main.sTap.play();
					}
					back();
				}
				return true; 
			} 
		};
		btnPause.setPosition(10, bg.getHeight() / 2 - btnPause.getHeight() / 2 - 6);
		hud.attachChild(btnPause);
		hud.registerTouchArea(btnPause);
		
		
		final MySprite iconLife = new MySprite(0, 0, Main.playerRegion){};
		// Multiplying by 1.0 keeps the sprite's original size; newWidth and newHeight are only
		// kept for the position maths below.
		final float newWidth = (float) (iconLife.getWidth() * 1.0);
		final float newHeight = (float) (iconLife.getHeight() * 1.0);
		iconLife.setSize(newWidth, newHeight);
		iconLife.setRotation(90);
		// The icon is rotated 90 degrees about its centre, so its visible height is its width.
		// That is why newWidth is used for the vertical offset.
		iconLife.setPosition(btnPause.getX() + btnPause.getWidth() + 45, bg.getHeight() / 2 - newWidth - 7);
		hud.attachChild(iconLife);

		// The buffer holds up to 17 characters, the length of "Score: 0123456789". The text is
		// rebuilt and moved only when lifeNum differs from the cached tmpLife.
		final ChangeableText lifeText = new ChangeableText(0, 0, Main.textFont, "X 0", "Score: 0123456789".length()) {
			
			private int tmpLife = lifeNum;
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				if(tmpLife !=  lifeNum) {
					tmpLife = lifeNum;
					setText("X " + lifeNum);
					// After the rotation the icon's right edge lies at x + width/2 + height/2,
					// which is x + width + (height - width)/2. Adding 10 leaves a gap after it.
					setPosition(iconLife.getX() + iconLife.getWidth() + (newHeight - newWidth)/2 + 10, bg.getHeight() / 2 - this.getHeight() / 2 - 6);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		lifeText.setText("X 0");
		lifeText.setText("X " + lifeNum);
		lifeText.setPosition(iconLife.getX() + iconLife.getWidth() + (newHeight - newWidth)/2 + 10, bg.getHeight() / 2 - lifeText.getHeight() / 2 - 6);
		hud.attachChild(lifeText);
		
		
		// Redraws only when scoreNum changes, and keeps the text right-aligned to the camera width
		// as its length grows.
		final ChangeableText scoreText = new ChangeableText(0, 0, Main.textFont, "Score: ", "Score: 0123456789".length()) {
			private int tmpScore = scoreNum;
			
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				if(tmpScore !=  scoreNum) {
					tmpScore = scoreNum;
					setText("Score: " + scoreNum);
					setPosition(GameConstants.CAMERA_WIDTH - getWidth() - 10, bg.getHeight() / 2 - this.getHeight() / 2 - 6);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		scoreText.setText("Score: 0123456789");
		scoreText.setText("Score: " + scoreNum);
		scoreText.setPosition(GameConstants.CAMERA_WIDTH - scoreText.getWidth() - 15, bg.getHeight() / 2 - scoreText.getHeight() / 2 - 6);
		hud.attachChild(scoreText);
		
		// Setting the HUD on the camera replaces any HUD from an earlier round.
		Main.camera.setHUD(hud);

		// *** End HUD ***
		
		scene.setTouchAreaBindingEnabled(true);
		
		return scene;

	}
	
	/**
	 * Toggles the pause overlay and does nothing after game over. When paused, it closes the child
	 * scene and resumes only the normal loop. Otherwise it shows the banner and attaches a new
	 * pause scene. In AndEngine the flags mean the game keeps drawing, while its updates and
	 * touches stop until the overlay is removed.
	 */
	public static void back(){
		if(isGameOver) return;
		Main.HideAdmobBannder();
		if (isPaused) {
			pausedScene.back();
			isPaused = false;
			if(Main.soundOn){
				Main.sLoop.play();
			}
			return;
		}
		//Show admob banner ads here
		Main.showAdmobBannder();
		pausedScene = createPausedScene();
		scene.setChildScene(pausedScene, false, true, true);
	}
	
	/**
	 * Opens the overlay only when it is not already shown, so repeated calls do not stack pause
	 * scenes.
	 */
	public static void pause() {
		
		if(isPaused)
			return;
		
		back();
	}
	
	/**
	 * Closes the overlay only if it is open.
	 */
	public static void resume() {
		
		if(isPaused)
			back();
	}
	
	/**
	 * Attaches a pause overlay without the game-over check, the banner, or the check for an
	 * overlay already open.
	 */
	public static void justPause() {
		
		pausedScene = createPausedScene();
		scene.setChildScene(pausedScene, false, true, true);
	}
	
	/**
	 * Shows a centred "Level Up!" that grows from half to double size and fades out over 0.5
	 * seconds, using additive blending. A one-shot 1.3-second timer then removes itself and
	 * detaches the text on the update thread, so the scene graph is not changed from another
	 * thread.
	 */
	private static void showLevelUp(HUD hud){
		final Text level = new Text(0, 0, Main.textFont, "Level Up!");
		level.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);
		level.setPosition(240 - level.getWidth() / 2, 400 - level.getHeight() / 2);
		level.setScale(0.5f);
		level.registerEntityModifier(new ScaleModifier(0.5f, 0.5f, 2.0f));
		level.registerEntityModifier(new AlphaModifier(0.5f, 1, 0));

		hud.attachChild(level);
		
		scene.registerUpdateHandler(new TimerHandler(1.3f, false, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
			
				scene.unregisterUpdateHandler(pTimerHandler);
				Main.context.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						level.detachSelf();					
					}
				});
			}
		}));
	}
	
	/**
	 * The background is disabled so the frozen game stays visible under the 60% black overlay.
	 * Setting isPaused here is what lets the next back() close the overlay.
	 */
	private static Scene createPausedScene() {
		final Scene hScene = new Scene();
		hScene.setBackgroundEnabled(false);
		// Only one loop is expected to play at a time, so only the first one found playing is
		// paused.
		if(Main.sLoop.isPlaying()){
			Main.sLoop.pause();
		}else if(Main.sLoopHigh.isPlaying()){
			Main.sLoopHigh.pause();
		}
		Rectangle blurr = new Rectangle(0, Main.camera.getCenterY() - 400, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT);
		blurr.setColor(0, 0, 0, 0.6f);
		hScene.attachChild(blurr);
		
		
		MySprite btnResume = new MySprite(0, 0, Main.btnResumeRegion){
			private boolean down = false; 
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(event.isActionDown())
				{ 
					setColor(0.7f, 0.7f, 0.7f); 
					down = true; 
				}else if(down && event.isActionUp())
				{ 
					setColor(1, 1, 1);
					down = false; 
					if(Main.soundOn){
						Main.sTap.play();
					}
					back();
				}
				return true; 
			} 
		};
		// The menu button builds a new menu scene and leaves this round's static state as it is.
		btnResume.setPosition(240 - btnResume.getWidth() / 2, Main.camera.getCenterY() - btnResume.getHeight());
		hScene.attachChild(btnResume);
		hScene.registerTouchArea(btnResume);
		
		
		MySprite btnMenu = new MySprite(0, 0, Main.btnMenuRegion){
			private boolean down = false; 
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(event.isActionDown())
				{ 
					setColor(0.7f, 0.7f, 0.7f); 
					down = true; 
				}else if(down && event.isActionUp())
				{ 
					setColor(1, 1, 1);
					down = false; 
					if(Main.soundOn){
						Main.sTap.play();
					}
					SceneManager.setScene(MenuScene.run());
				}
				return true; 
			} 
		};
		btnMenu.setPosition(240 - btnMenu.getWidth() / 2, btnResume.getY() + btnResume.getHeight() + 10);
		hScene.attachChild(btnMenu);
		hScene.registerTouchArea(btnMenu);
		
		isPaused = true;
		hScene.setTouchAreaBindingEnabled(true);
		return hScene;
	}
	
	
	public static void showOver() {
		
		scene.setChildScene(createOverScene(), false, true, true);
	}
	
	
	/**
	 * Builds the result screen: score and best titles side by side, separated by 60 pixels and
	 * centred at x = 240, with the numbers centred under each title.
	 */
	private static Scene createOverScene() {
		//Show admob banner ads here
		Main.showAdmobBannder();
		final Scene oScene = new Scene();
		oScene.setBackgroundEnabled(false);
		if(Main.sLoop.isPlaying()){
			Main.sLoop.pause();
		}else if(Main.sLoopHigh.isPlaying()){
			Main.sLoopHigh.pause();
		}
		Rectangle blurr = new Rectangle(0, Main.camera.getCenterY() - 400, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT);
		blurr.setColor(0, 0, 0, 0.8f);
		oScene.attachChild(blurr);
		
		MySprite scoreTitle = new MySprite(0, 0, Main.titleScoreRegion);
		MySprite bestTitle = new MySprite(0, 0, Main.titleBestRegion);
		scoreTitle.setPosition(240 - (scoreTitle.getWidth() + bestTitle.getWidth() + 60) / 2, Main.camera.getCenterY() - 200);
		bestTitle.setPosition(scoreTitle.getX() + scoreTitle.getWidth() + 60, scoreTitle.getY());
		oScene.attachChild(scoreTitle);
		oScene.attachChild(bestTitle);
		
		Text score = new Text(0, 0, Main.textFont, scoreNum+"");
		score.setPosition(scoreTitle.getX() + scoreTitle.getWidth() / 2 - score.getWidth() / 2, scoreTitle.getY() + scoreTitle.getHeight() + 15);
		oScene.attachChild(score);
		
		// The new best is saved only when it is strictly higher. Equal scores leave the stored
		// value unchanged.
		if(scoreNum > bestNum){
			bestNum = scoreNum;
			Main.settings = Main.context.getSharedPreferences(GameConstants.PREFS_NAME, Context.MODE_PRIVATE);
			Main.editor = Main.settings.edit();
			Main.editor.putInt("best", scoreNum);
			Main.editor.commit();
		}
		// Both actions are requested on every game over. Only the level action is limited by time.
		publishScoreAction(scoreNum);
		publishReachAction(getLevel());
		Text best = new Text(0, 0, Main.textFont, bestNum+"");
		best.setPosition(bestTitle.getX() + bestTitle.getWidth() / 2 - best.getWidth() / 2, bestTitle.getY() + bestTitle.getHeight() + 15);
		oScene.attachChild(best);
		
		MySprite btnRestart = new MySprite(0, 0, Main.btnRestartRegion){
			private boolean down = false; 
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(event.isActionDown())
				{ 
					setColor(0.7f, 0.7f, 0.7f); 
					down = true; 
				}else if(down && event.isActionUp())
				{ 
					setColor(1, 1, 1);
					down = false; 
					if(Main.soundOn){
						Main.sTap.play();
					}
					// Restarting calls run(), which rebuilds the scene and resets all round state.
					SceneManager.setScene(GameScene.run());
				}
				return true; 
			} 
		};
		btnRestart.setPosition(240 - btnRestart.getWidth() / 2, score.getY() + score.getHeight() + 20);
		oScene.attachChild(btnRestart);
		oScene.registerTouchArea(btnRestart);
		
		
		MySprite btnMenu = new MySprite(0, 0, Main.btnMenuRegion){
			private boolean down = false; 
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(event.isActionDown())
				{ 
					setColor(0.7f, 0.7f, 0.7f); 
					down = true; 
				}else if(down && event.isActionUp())
				{ 
					setColor(1, 1, 1);
					down = false; 
					if(Main.soundOn){
						Main.sTap.play();
					}
					SceneManager.setScene(MenuScene.run());
				}
				return true; 
			} 
		};
		btnMenu.setPosition(240 - btnMenu.getWidth() / 2, btnRestart.getY() + btnRestart.getHeight() - 10);
		oScene.attachChild(btnMenu);
		oScene.registerTouchArea(btnMenu);
		
		MySprite btnShare = new MySprite(0, 0, Main.btnShareRegion){
			private boolean down = false; 
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(event.isActionDown())
				{ 
					setColor(0.7f, 0.7f, 0.7f); 
					down = true; 
				}else if(down && event.isActionUp())
				{ 
					setColor(1, 1, 1);
					down = false; 
					// Sharing needs the UI thread. requireLogin runs the callback, which builds a
					// story from the final score and publishes it.
					context.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//Share highscore here
							((FbActivity) context).requireLogin(new FbActivity.LoginCallback() {
								
								@Override
								public void call() {
									Bundle feedStory = FeedStories.getHighScoreStory(scoreNum);
									Dialogs.publishStory((FbActivity) context, feedStory);
								}
							});
						}
					});
				}
				return true; 
			} 
		};
		btnShare.setPosition(240 - btnShare.getWidth() / 2, btnMenu.getY() + btnMenu.getHeight() + 25);
		oScene.attachChild(btnShare);
		oScene.registerTouchArea(btnShare);
		
		oScene.setTouchAreaBindingEnabled(true);
		
		return oScene;
	}
	
	/**
	 * Returns the highest level flag that is set. Flags are only set in ascending order, so this
	 * equals the number of thresholds passed, from 0 to 10.
	 */
	private static int getLevel(){
		return (level10 ? 10 : level9 ? 9 : level8 ? 8 : level7 ? 7 : level6 ? 6 : level5 ? 5 : level4 ? 4 : level3 ? 3 : level2 ? 2 : level1 ? 1 : 0);        
	}
	
	/**
	 * Stores the last publish time in seconds for each level under its own key. A level is
	 * published again only when more than 86400 seconds have passed. An unset key reads as 0, so
	 * the first publish always goes through.
	 */
	private static void publishReachAction(final int level){
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Main.settings = Main.context.getSharedPreferences(GameConstants.PREFS_NAME, Context.MODE_PRIVATE);
				int last_published = Main.settings.getInt("reachAction" + level, 0);
				int time = (int) (System.currentTimeMillis() / 1000);
				// Publish each level at most once a day
				if(last_published < (time - 86400)){
					Main.editor = Main.settings.edit();
					Main.editor.putInt("reachAction" + level, time);
					Main.editor.commit();
					((FbActivity) context).publishOGAction("reach", level);
				}
			}
		});
	}
	
	private static void publishScoreAction(final int score){
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 ((FbActivity) context).publishOGAction("score", score);        
			}
		});
	}
	
	/**
	 * Vibrates for 50 milliseconds, and only on devices that report vibration hardware.
	 */
	public static void vibrate(){
		 Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		 if (v.hasVibrator()) {
			 v.vibrate(50);
		 }
	}
}
