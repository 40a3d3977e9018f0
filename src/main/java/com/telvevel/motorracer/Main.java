/*
 * Boots an AndEngine racing game inside an Android layout activity. It configures a portrait
 * engine and shows a splash scene. The remaining textures, font, music and sounds are then loaded
 * through AsyncTaskLoader while a 1.5 second timer runs, and the menu scene starts only once both
 * are done. All assets, the camera, the latest accelerometer X value and the current scene name
 * are kept in static fields, so other classes reach them without an instance. The activity also
 * shows and hides ads, builds a share intent, routes the back button by scene name and pauses or
 * resumes the engine music.
 */
package com.telvevel.motorracer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.pelberel.highwayracer.customs.MySprite;
import com.pelberel.highwayracer.customs.MyTextureRegionFactory;
import com.pelberel.highwayracer.scenes.GameScene;
import com.pelberel.highwayracer.scenes.MenuScene;
import com.pelberel.highwayracer.scenes.SceneManager;
import com.telvevel.utils.Config;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;

/**
 * Every static asset field is filled by onLoadResources or loadElements. Static helpers such as
 * shareIt and the ad methods therefore depend on this activity having gone through its load
 * callbacks first.
 */
public class Main extends FbActivity implements IAccelerometerListener {

/**
 * Set in onLoadResources before the scene classes load, and later read by loadElements, shareIt
 * and showMobileCoreOfferWall. Calling those helpers before onLoadResources dereferences null.
 */
public static LayoutGameActivity context;
/**
 * Ad visibility changes are posted through this handler, and so is the start of the asset loader
 * in onLoadScene.
 */
public static Handler handler = new Handler();
public static SharedPreferences settings;
public static SharedPreferences.Editor editor;

private static MoPubInterstitial interstitial_ad;
private static MoPubView moPubView;
/**
 * Epoch seconds at which the last interstitial was shown. Starting at 0 lets the first ready
 * interstitial pass the interval check.
 */
private static int last_interstitial = 0;

/**
 * Created in onLoadEngine with the fixed GameConstants size, and shared with anything that needs
 * the view bounds.
 */
public static BoundCamera camera;

//sound
public static Music sLoop, sLoopHigh;
/**
 * Loaded in loadElements. They stay null if their asset fails to load, because that IOException is
 * only logged.
 */
public static Sound sTap, sBlast;
/**
 * Read by onResumeGame, which will not restart the loop music while this is false.
 */
public static boolean soundOn = true;

/**
 * Built in loadElements and also handed to SceneManager, so both refer to the same font object.
 */
public static StrokeFont textFont;

//png
public static TextureRegion playerRegion, enemy1Region, enemy2Region, enemy3Region,
enemy4Region, enemy5Region, enemy6Region, enemy7Region, enemy8Region, 
enemy9Region, enemy10Region, enemy11Region, enemy12Region, enemy13Region, enemy14Region,
enemy15Region, enemy16Region, enemy17Region, enemy18Region, enemy19Region, enemy20Region, enemy21Region,
bgRegion, stripRegion, treeRegion,

btnPlayRegion, btnHowToRegion, btnQuitRegion, btnFBConnectRegion,
btnFBLogoutRegion, btnSoundOnRegion, btnSoundOffRegion,

btnOkRegion, btnPauseRegion, btnResumeRegion, btnRestartRegion, btnMenuRegion, btnShareRegion,
howToRegion, bangRegion, titleMenuRegion, titleBestRegion, titleScoreRegion, titleShareRegion,
titleBarRegion;

/**
 * Holds only the most recent X reading; each accelerometer event overwrites it.
 */
public static float accX;

/**
 * Only read here, by onBackPressed and onResumeGame, to decide which scene's back handler runs and
 * whether music may resume.
 */
public static String sceneName;
	@Override
	public Engine onLoadEngine() {
		// The camera uses fixed game coordinates, and FillResolutionPolicy stretches that area to
		// fill the whole screen whatever its aspect ratio.
		camera = new BoundCamera(0, 0, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT);
		EngineOptions eOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), 
				camera);
		// Music and sound support must be requested here, because the factories used later in
		// loadElements rely on the engine's music and sound managers.
		eOptions.setNeedsMusic(true);
		eOptions.setNeedsSound(true);
		// Touch events are delivered on the update thread, so touch handlers and per-frame updates
		// do not run concurrently.
		eOptions.getTouchOptions().setRunOnUpdateThread(true);
		eOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		return new Engine(eOptions);
	}

	@Override
	public void onLoadResources() {
		
		// Base paths must be set before any createFromAsset call, because every asset name below
		// is relative. For example, "splash.png" resolves under "gfx/" and "tap.ogg" under
		// "sounds/".
		MusicFactory.setAssetBasePath("sounds/");
		SoundFactory.setAssetBasePath("sounds/");
		MyTextureRegionFactory.setAssetBasePath("gfx/");
		// loading splash texture
		BitmapTextureAtlas splashTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Only the splash is loaded synchronously, because onLoadScene needs it to draw the first
		// scene before anything else is ready.
		splashRegion = MyTextureRegionFactory.createFromAsset(splashTexture, this, "splash.png", 0, 0);
		getEngine().getTextureManager().loadTextures(splashTexture);
		
		// Accelerometer Sensor
		enableAccelerometerSensor(this);
		// init scene mgr
		SceneManager.init(this);
		
		// The context must be assigned before MenuScene.load, GameScene.load and the later
		// loadElements call, because all of them receive or read it.
		context = this;
		MenuScene.load(context);
		GameScene.load(context);
	}
	
	/**
	 * Each image gets its own atlas, with power-of-two sizes large enough for that image, and is
	 * placed at (0,0). Afterwards all atlases are handed to the texture manager in one call.
	 * Adding an image needs three steps: an atlas, a region assignment and an entry in the
	 * loadTextures list. A region whose atlas is left out of that list refers to a texture that is
	 * never loaded.
	 */
	private void loadElements() {
		final BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		// Text is drawn at size 36 with a white fill and a two-pixel coloured stroke. Because the
		// atlas uses NEAREST filtering, glyphs are not smoothed when scaled.
		textFont = FontFactory.createStrokeFromAsset(fontTexture, context, "fonts/csmb.ttf", 
				36, true, Color.WHITE, 2, Color.rgb(255, 156, 68));
		// The font is passed to SceneManager here, and its atlas is uploaded with the others in
		// the loadTextures call further down.
		SceneManager.loadFont(textFont);
		
		final BitmapTextureAtlas bgTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas stripTexture = new BitmapTextureAtlas(16, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas playerTexture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final BitmapTextureAtlas enemy1Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy2Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy3Texture= new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy4Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy5Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy6Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy7Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy8Texture= new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy9Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy10Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy11Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy12Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy13Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// This atlas is taller (256) than the other 64x128 enemy atlases because it holds
		// pickup1.png rather than a car or motorcycle.
		final BitmapTextureAtlas enemy14Texture = new BitmapTextureAtlas(64, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy15Texture= new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy16Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy17Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy18Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy19Texture= new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy20Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas enemy21Texture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// A single tree image is loaded.
		final BitmapTextureAtlas treeTexture = new BitmapTextureAtlas(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		final BitmapTextureAtlas btnPlayTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnHowToTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnQuitTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnFBConnectTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnFBLogoutTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnSoundOnTexture = new BitmapTextureAtlas(128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The sound-on and sound-off atlases differ in size even though they hold matching
		// buttons, so each is sized separately.
		final BitmapTextureAtlas btnSoundOffTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnOkTexture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnPauseTexture = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnResumeTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnRestartTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnMenuTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas btnShareTexture = new BitmapTextureAtlas(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		final BitmapTextureAtlas howToTexture = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas bangTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas titleMenuTexture = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas titleBestTexture = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas titleScoreTexture = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas titleShareTexture = new BitmapTextureAtlas(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// This atlas holds title-bar.jpg, the only JPEG asset.
		final BitmapTextureAtlas titleBarTexture = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		//load images
		//background
		bgRegion = MyTextureRegionFactory.createFromAsset(bgTexture, this.getApplicationContext(), "bg.png", 0, 0);
		stripRegion = MyTextureRegionFactory.createFromAsset(stripTexture, this.getApplicationContext(), "strip-2.png", 0, 0);
		playerRegion = MyTextureRegionFactory.createFromAsset(playerTexture, this.getApplicationContext(), "my-motorcycle.png", 0, 0);

		//enemies
		enemy1Region = MyTextureRegionFactory.createFromAsset(enemy1Texture, this.getApplicationContext(), "car1.png", 0, 0);
		enemy2Region = MyTextureRegionFactory.createFromAsset(enemy2Texture, this.getApplicationContext(), "car2.png", 0, 0);
		enemy3Region = MyTextureRegionFactory.createFromAsset(enemy3Texture, this.getApplicationContext(), "car3.png", 0, 0);
		enemy4Region = MyTextureRegionFactory.createFromAsset(enemy4Texture, this.getApplicationContext(), "car4.png", 0, 0);
		enemy5Region = MyTextureRegionFactory.createFromAsset(enemy5Texture, this.getApplicationContext(), "car5.png", 0, 0);
		enemy6Region = MyTextureRegionFactory.createFromAsset(enemy6Texture, this.getApplicationContext(), "car6.png", 0, 0);
		enemy7Region = MyTextureRegionFactory.createFromAsset(enemy7Texture, this.getApplicationContext(), "car7.png", 0, 0);
		enemy8Region = MyTextureRegionFactory.createFromAsset(enemy8Texture, this.getApplicationContext(), "car8.png", 0, 0);
		enemy9Region = MyTextureRegionFactory.createFromAsset(enemy9Texture, this.getApplicationContext(), "car9.png", 0, 0);
		enemy10Region = MyTextureRegionFactory.createFromAsset(enemy10Texture, this.getApplicationContext(), "car10.png", 0, 0);
		enemy11Region = MyTextureRegionFactory.createFromAsset(enemy11Texture, this.getApplicationContext(), "car11.png", 0, 0);
		enemy12Region = MyTextureRegionFactory.createFromAsset(enemy12Texture, this.getApplicationContext(), "car12.png", 0, 0);
		enemy13Region = MyTextureRegionFactory.createFromAsset(enemy13Texture, this.getApplicationContext(), "car13.png", 0, 0);
		enemy14Region = MyTextureRegionFactory.createFromAsset(enemy14Texture, this.getApplicationContext(), "pickup1.png", 0, 0);
		enemy15Region = MyTextureRegionFactory.createFromAsset(enemy15Texture, this.getApplicationContext(), "motorcycle1.png", 0, 0);
		enemy16Region = MyTextureRegionFactory.createFromAsset(enemy16Texture, this.getApplicationContext(), "motorcycle2.png", 0, 0);
		enemy17Region = MyTextureRegionFactory.createFromAsset(enemy17Texture, this.getApplicationContext(), "motorcycle3.png", 0, 0);
		enemy18Region = MyTextureRegionFactory.createFromAsset(enemy18Texture, this.getApplicationContext(), "motorcycle4.png", 0, 0);
		enemy19Region = MyTextureRegionFactory.createFromAsset(enemy19Texture, this.getApplicationContext(), "motorcycle5.png", 0, 0);
		enemy20Region = MyTextureRegionFactory.createFromAsset(enemy20Texture, this.getApplicationContext(), "motorcycle6.png", 0, 0);
		enemy21Region = MyTextureRegionFactory.createFromAsset(enemy21Texture, this.getApplicationContext(), "motorcycle7.png", 0, 0);
		
		treeRegion = MyTextureRegionFactory.createFromAsset(treeTexture, this.getApplicationContext(), "tree-left.png", 0, 0);
		
		//buttons
		btnPlayRegion = MyTextureRegionFactory.createFromAsset(btnPlayTexture, this.getApplicationContext(), "btn_play_default.png", 0, 0);
		btnHowToRegion = MyTextureRegionFactory.createFromAsset(btnHowToTexture, this.getApplicationContext(), "btn-howto.png", 0, 0);
		btnQuitRegion = MyTextureRegionFactory.createFromAsset(btnQuitTexture, this.getApplicationContext(), "btn-quit.png", 0, 0);
		btnFBConnectRegion = MyTextureRegionFactory.createFromAsset(btnFBConnectTexture, this.getApplicationContext(), "btn-connect.png", 0, 0);
		btnFBLogoutRegion = MyTextureRegionFactory.createFromAsset(btnFBLogoutTexture, this.getApplicationContext(), "btn-logout.png", 0, 0);
		btnSoundOnRegion = MyTextureRegionFactory.createFromAsset(btnSoundOnTexture, this.getApplicationContext(), "btn-sOn.png", 0, 0);
		btnSoundOffRegion = MyTextureRegionFactory.createFromAsset(btnSoundOffTexture, this.getApplicationContext(), "btn-sOff.png", 0, 0);
		btnOkRegion = MyTextureRegionFactory.createFromAsset(btnOkTexture, this.getApplicationContext(), "btn-ok.png", 0, 0);
		btnPauseRegion = MyTextureRegionFactory.createFromAsset(btnPauseTexture, this.getApplicationContext(), "btn-pause.png", 0, 0);
		btnResumeRegion = MyTextureRegionFactory.createFromAsset(btnResumeTexture, this.getApplicationContext(), "btn-resume.png", 0, 0);
		btnRestartRegion = MyTextureRegionFactory.createFromAsset(btnRestartTexture, this.getApplicationContext(), "btn-restart.png", 0, 0);
		btnMenuRegion = MyTextureRegionFactory.createFromAsset(btnMenuTexture, this.getApplicationContext(), "btn-menu.png", 0, 0);
		btnShareRegion = MyTextureRegionFactory.createFromAsset(btnShareTexture, this.getApplicationContext(), "btn-share.png", 0, 0);
		
		//others
		howToRegion = MyTextureRegionFactory.createFromAsset(howToTexture, this.getApplicationContext(), "howto.png",0, 0);
		bangRegion = MyTextureRegionFactory.createFromAsset(bangTexture, this.getApplicationContext(), "bang.png", 0, 0);
		//titles
		titleMenuRegion = MyTextureRegionFactory.createFromAsset(titleMenuTexture, this.getApplicationContext(), "title-menu.png",0, 0);
		titleBestRegion = MyTextureRegionFactory.createFromAsset(titleBestTexture, this.getApplicationContext(), "title-best.png",0, 0);
		titleScoreRegion = MyTextureRegionFactory.createFromAsset(titleScoreTexture, this.getApplicationContext(), "title-score-over.png",0, 0);
		titleShareRegion = MyTextureRegionFactory.createFromAsset(titleShareTexture, this.getApplicationContext(), "title-share.png",0, 0);
		// Every region is built on an atlas that is still unloaded at this point. They become
		// usable only after the loadTextures call that follows.
		titleBarRegion = MyTextureRegionFactory.createFromAsset(titleBarTexture, this.getApplicationContext(), "title-bar.jpg",0, 0);

		//Texture Manager
		getEngine().getTextureManager().loadTextures(bgTexture, stripTexture, playerTexture, 
				enemy1Texture, enemy2Texture, enemy3Texture, enemy4Texture, enemy5Texture, enemy6Texture, 
				enemy7Texture, enemy8Texture, enemy9Texture, enemy10Texture, enemy11Texture, enemy12Texture, 
				enemy13Texture, enemy14Texture, enemy15Texture, enemy16Texture, enemy17Texture,
				enemy18Texture, enemy19Texture, enemy20Texture, enemy21Texture,
				treeTexture, btnPlayTexture, btnHowToTexture, btnQuitTexture, btnFBConnectTexture, 
				btnFBLogoutTexture, btnSoundOnTexture, btnSoundOffTexture, btnOkTexture,
				btnPauseTexture, btnResumeTexture, btnRestartTexture, btnMenuTexture, fontTexture, 
				btnShareTexture, howToTexture, bangTexture, titleMenuTexture, titleBestTexture, 
				titleScoreTexture, titleShareTexture, titleBarTexture);
		
		//audio resources
		try {
			// If car.mp3 throws, control jumps straight to the catch. sLoopHigh is then never
			// created, and both music fields may stay null. onPauseGame and onResumeGame check
			// sLoop for null for this reason.
			sLoop = MusicFactory.createMusicFromAsset(
					getEngine().getMusicManager(), this, "car.mp3");
			sLoop.setLooping(true);
			sLoopHigh = MusicFactory.createMusicFromAsset(
					getEngine().getMusicManager(), this, "car.wav");
			sLoopHigh.setLooping(true);
		} catch (IOException e) { Debug.e(e); }
		
		// Sounds are loaded in their own try block, so a music failure above does not stop them
		// from loading.
		try {
			sTap = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "tap.ogg");
			sBlast = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "blast.mp3");
			// Halves whatever volume the blast sound had after loading, so a volume of 1.0 becomes
			// 0.5.
			sBlast.setVolume(sBlast.getVolume()/2);
		} catch (IOException e) { Debug.e(e); }
	}

	/**
	 * Set to false when the splash scene is built and to true by the 1.5 second timer. The menu
	 * switch waits on it, so the splash stays visible for at least that long even when loading
	 * finishes sooner.
	 */
	private boolean loaded;
	/**
	 * Assigned in onLoadResources, which the engine calls before onLoadScene, so the splash sprite
	 * always has its region.
	 */
	private TextureRegion splashRegion;
	@Override
	public Scene onLoadScene() {
		// creating new Scene for splash screen
		final Scene scene = new Scene();
		MySprite mSplash = new MySprite(0, 0, splashRegion);
		scene.setBackground(new SpriteBackground(mSplash));
			
		loaded = false;
		// The timer is non-repeating. It unregisters itself after firing once, so the flag is set
		// to true only a single time.
		scene.registerUpdateHandler(new TimerHandler(1.5f, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				scene.unregisterUpdateHandler(pTimerHandler);
				loaded = true;
			}
		}));
		
		// workToDo runs loadElements. onComplete then registers a per-frame handler that polls
		// loaded. If loading ends before the timer, the poll simply keeps waiting. If the timer
		// fired first, the menu appears on the next update after onComplete.
		IAsyncCallback callback = new IAsyncCallback() {
			@Override
			public void workToDo() {
				loadElements();
			}
			
			@Override
			public void onComplete() {
				scene.registerUpdateHandler(new IUpdateHandler() {
					@Override
					public void reset() { }

					@Override
					public void onUpdate(float pSecondsElapsed) {
						// MenuScene.run() is called from within the splash scene's update loop, so
						// the scene change happens on the update thread.
						if (loaded) SceneManager.setScene(MenuScene.run());
					}
				});
			}
		};

		// load other resources asynchronously
		Runnable r = new Runnable() {
			@Override
			public void run() {	
				//Send Callback Function
				new AsyncTaskLoader().execute(callback);
			}
		};
		// The loader is started through the handler's message queue instead of inline. onLoadScene
		// returns the splash scene without starting any of the other asset work itself.
		handler.post(r);
		
		return scene;
	}

	@Override
	public void onLoadComplete() {
		
		// The interstitial is created and preloaded right after engine loading, so one can be
		// ready by the time showMobileCoreOfferWall first checks it. Until this runs,
		// interstitial_ad is null.
		interstitial_ad = new MoPubInterstitial(this, getString(R.string.mopub_ad_interstitial));
	    interstitial_ad.load();
		
		// The banner view is looked up in the activity_main layout, and its ad unit id comes from
		// a string resource.
		moPubView = (MoPubView)findViewById(R.id.mopub_ad_view);
		moPubView.setAdUnitId(getString(R.string.mopub_ad_banner));
		moPubView.loadAd();
		
	}
	
	/**
	 * The check and the show both run on the UI thread. It requires onLoadComplete to have run,
	 * because it dereferences interstitial_ad.
	 */
	public static void showMobileCoreOfferWall() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				// Whole seconds since the epoch, the same unit stored in last_interstitial.
				int time = (int) (System.currentTimeMillis() / 1000);
				// at most one interstitial every 10 minutes
				if (!interstitial_ad.isReady() || last_interstitial >= time - Config.interstitial_ad_show_interval) return;
				last_interstitial = time;
				// Show interstitial ad and preload the next one
				interstitial_ad.show();
				// The ad is reloaded right after showing, so a fresh one may be ready once the
				// interval has passed.
				interstitial_ad.load();
			}
		});
	}
	
	/**
	 * The change is posted through handler instead of being applied directly, so callers do not
	 * touch the view themselves. It needs moPubView, which is set in onLoadComplete.
	 */
	public static void showAdmobBannder() {
		Runnable rev = new Runnable() {
			@Override
			public void run() {
				moPubView.setVisibility(View.VISIBLE);
			}
		};
		handler.post(rev);
	}
	
	public static boolean isAdmobBannderVisible() {
		// Reads visibility at once. A show or hide that has been posted but not yet run is not
		// reflected in the result.
		return moPubView.getVisibility() == View.VISIBLE;
	}
	
	public static void HideAdmobBannder() {
		Runnable rev = new Runnable() {
			@Override
			public void run() {
				// GONE also removes the banner's space from the layout, rather than only making it
				// invisible.
				moPubView.setVisibility(View.GONE);
			}
		};
		handler.post(rev);
	}


	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		// Only the X axis is stored; Y and Z are ignored.
		accX = pAccelerometerData.getX();
	}

	@Override
	public void onBackPressed() {
		// Back presses go to the current scene's back handler. When sceneName is null or names
		// another scene, nothing happens, and because super is never called the activity is not
		// closed by default.
		if (sceneName != null) {
			if (sceneName == "Game") GameScene.back();
			else if (sceneName == "Menu") MenuScene.back();
		}
	}
	
	/**
	 * The shared text is the score followed by the configured message, so a score string "1200" is
	 * sent as "1200" plus EMAIL_MESSAGE, along with a fixed subject. Starting the chooser from the
	 * static context requires onLoadResources to have run.
	 */
	public static void shareIt(String strScore) {
		//share
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, GameConstants.EMAIL_SUBJECT);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, strScore + GameConstants.EMAIL_MESSAGE);
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
	protected int getLayoutID()
	{
		// The layout must hold both the render surface view id returned below and the banner view
		// that onLoadComplete looks up.
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID()
	{
		// The surface with this id in activity_main is where the engine draws.
		return R.id.xmllayoutexample_rendersurfaceview;
	}
	
	@Override
	public void onPauseGame() {
		// Only the main loop music is paused here; sLoopHigh is not touched by either pause or
		// resume.
		if(sLoop != null && sLoop.isPlaying()) sLoop.pause();
	}
	
	@Override
	public void onResumeGame() {
		// Music restarts on resume only when sound is on and the game scene is current. The menu
		// stays silent on return, and a loop that is already playing is not restarted.
		if(sLoop != null && soundOn && sceneName == "Game") {
			if(!sLoop.isPlaying()) sLoop.play();
		}
	}
	
	@Override
	public void onDestroy() {
		// Both ad objects are released before the activity's own teardown. They are set in
		// onLoadComplete, so this assumes loading got that far.
		interstitial_ad.destroy();
		moPubView.destroy();
		super.onDestroy();
	}
	
}
