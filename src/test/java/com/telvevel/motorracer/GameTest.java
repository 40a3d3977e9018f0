package com.telvevel.motorracer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.Session;
import com.pelberel.highwayracer.scenes.GameScene;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts Main as the phone would, through Robolectric, and plays it: frames run on the main looper
 * in simulated time, touches go to the render view in the 480x800 camera's coordinates, tilts come
 * from the accelerometer. What the game shows is read from the engine's scenes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected final Application app = RuntimeEnvironment.getApplication();
	protected final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	protected ActivityController<Main> controller;
	protected Main main;

	@Before
	public void resetGame() throws Exception {
		// The game keeps its state in static fields, which outlive a test but not the app's process.
		Session session = Session.getActiveSession();
		if (session != null) session.closeAndClearTokenInformation();
		FbActivity.isLoggedIn = false;
		Main.sceneName = null;
		Main.soundOn = true;
		Main.accX = 0;
		GameScene.first_play = true;
		Field lastInterstitial = Main.class.getDeclaredField("last_interstitial");
		lastInterstitial.setAccessible(true);
		lastInterstitial.setInt(null, 0);

		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The game's code runs on Robolectric's clock (robolectric.properties); a phone's clock
		// reads today's date, not the first seconds since the epoch.
		SystemClock.setCurrentTimeMillis(1_797_000_000_000L);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
	}

	protected Main launch() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		frames(2000);
		return main;
	}

	protected void frames(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void offline() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	protected View banner() {
		return main.findViewById(R.id.mopub_ad_view);
	}

	protected AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected void tilt(float sensorX) {
		shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {sensorX, 0, 9.8f}).build());
	}

	/** A finger put down or lifted at x, y of the 480x800 camera, then a frame. */
	protected void touch(int action, float x, float y) {
		View view = main.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 480f, y * view.getHeight() / 800f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frames(20);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of the sprite drawn with the region. */
	protected void tap(TextureRegion region) {
		Entity sprite = sprite(region);
		boolean onHud = field(sprite, "mParent") == Main.camera.getHUD();
		tap(sprite.getX() + sprite.getWidth() / 2 - (onHud ? 0 : Main.camera.getMinX()),
				sprite.getY() + sprite.getHeight() / 2 - (onHud ? 0 : Main.camera.getMinY()));
	}

	protected void play() {
		tap(Main.btnPlayRegion);
	}

	protected Sprite bike() {
		for (Entity child : children(main.getEngine().getScene())) {
			if (child instanceof Sprite && field(child, "mTextureRegion") == Main.playerRegion) return (Sprite) child;
		}
		return null;
	}

	protected List<Sprite> traffic() {
		List<Sprite> traffic = new ArrayList<Sprite>();
		for (Entity child : children(main.getEngine().getScene())) {
			Object region = child instanceof Sprite ? field(child, "mTextureRegion") : null;
			if (region != null && region != Main.playerRegion && region != Main.stripRegion && region != Main.bangRegion) {
				traffic.add((Sprite) child);
			}
		}
		return traffic;
	}

	/** Puts a car on the bike; the next frame finds them colliding. */
	protected void crash() {
		traffic().get(0).setPosition(bike().getX(), bike().getY());
		frames(20);
	}

	/** The last life lost, and the second until the game-over screen. */
	protected void gameOver() {
		GameScene.lifeNum = 1;
		crash();
		frames(1100);
	}

	/** What is on screen, top first: the overlays, the HUD, the scene. */
	protected List<Entity> layers() {
		List<Entity> layers = new ArrayList<Entity>();
		Scene scene = main.getEngine().getScene();
		for (Scene child = field(scene, "mChildScene"); child != null; child = field(child, "mChildScene")) {
			layers.add(0, child);
		}
		layers.add(Main.camera.getHUD());
		layers.add(scene);
		return layers;
	}

	protected Scene overlay() {
		return field(main.getEngine().getScene(), "mChildScene");
	}

	protected static List<Entity> children(Entity entity) {
		return field(entity, "mChildren");
	}

	/** The sprite drawn with the region, on the topmost layer that has one; null when none shows. */
	protected Sprite sprite(TextureRegion region) {
		for (Entity layer : layers()) {
			for (Entity child : children(layer)) {
				if (child instanceof Sprite && field(child, "mTextureRegion") == region) return (Sprite) child;
			}
		}
		return null;
	}

	protected static List<String> texts(Entity layer) {
		List<String> texts = new ArrayList<String>();
		for (Entity child : children(layer)) {
			if (child instanceof Text) texts.add(field(child, "mText"));
		}
		return texts;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object object, String name) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(object);
			} catch (NoSuchFieldException e) {
				// on to the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
