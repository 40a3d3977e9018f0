/*
 * Plays rounds from the menu through GameTest and checks the game's rules on the static state in
 * GameScene and Main: the HUD, interstitial pacing, steering and speed, score and levels, traffic
 * recycling and drift, crashes and lives, game over with the stored best, pause, and the engine
 * loop across app pause and resume. Time passes only through frames, so each expected distance or
 * score is a speed times simulated seconds. Several tests write GameScene fields directly to reach
 * a level or a last life without playing up to it.
 */
package com.pelberel.highwayracer.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.telvevel.motorracer.GameTest;
import com.telvevel.motorracer.Main;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 2 to 6, 9 and 15: a round, played from the menu. */
public class RoundTest extends GameTest {

	private int shownInterstitials() {
		// Shown interstitials are counted from log lines under the "MoPub" tag that start with
		// "interstitial shown".
		return (int) ShadowLog.getLogsForTag("MoPub").stream().filter(l -> l.msg.startsWith("interstitial shown")).count();
	}

	private void backToMenu() {
		// Pause, then Menu on the pause overlay, is the way back from a round to the menu scene.
		tap(Main.btnPauseRegion);
		tap(Main.btnMenuRegion);
	}

	@Test
	public void playStartsARoundWithItsHud() {
		launch();
		play();
		assertEquals("Game", Main.sceneName);
		assertNotNull(sprite(Main.btnPauseRegion));
		// HUD texts in child order: lives as "X 3", then the score from 0; the banner view is gone
		// while playing.
		assertEquals(Arrays.asList("X 3", "Score: 0"), texts(Main.camera.getHUD()));
		assertEquals(View.GONE, banner().getVisibility());
		assertTrue(Main.sLoop.isPlaying());
	}

	@Test
	public void aReadyInterstitialShowsFromTheSecondRoundAtMostOnceInTenMinutes() {
		launch();
		play();
		backToMenu();
		// No interstitial on the first round, one on the second; a third round right after is held
		// back by the ten-minute gap, and after 601 s of frames the next round shows the second.
		// last_interstitial starts at 0 from resetGame.
		assertEquals(0, shownInterstitials());
		play();
		assertEquals(1, shownInterstitials());
		backToMenu();
		play();
		assertEquals(1, shownInterstitials());
		backToMenu();
		frames(601_000);
		play();
		assertEquals(2, shownInterstitials());
	}

	@Test
	public void tiltingSteersTheBikeWithinTheRoadAndHoldingSpeedsItUp() {
		launch();
		play();
		float x = bike().getX();
		// A tilt of -2 moves the bike right at 2 × 110 px/s, so half a second gives 110 px, within
		// 5 px.
		tilt(-2);
		frames(500);
		assertEquals(x + 2 * 110 * 0.5f, bike().getX(), 5);
		// Full tilts for a second would carry the bike off the road, so it must stop with its
		// right edge at 439 and, tilted back, its left edge at 42; the tolerance is one 20 ms
		// frame at 9 × 110 px/s, about 20 px.
		tilt(-9);
		frames(1000);
		assertEquals(439, bike().getX() + bike().getWidth(), 9 * 110 * 0.02f);
		tilt(9);
		frames(1000);
		assertEquals(42, bike().getX(), 9 * 110 * 0.02f);

		float y = bike().getY();
		frames(500);
		// Untouched, the bike climbs 350 px/s (y falls), 175 px in half a second; holding anywhere
		// raises that to 500 px/s, 250 px, and swaps to the high loop until the finger lifts.
		assertEquals(y - 350 * 0.5f, bike().getY(), 10);
		touch(MotionEvent.ACTION_DOWN, 240, 600);
		assertTrue(Main.sLoopHigh.isPlaying());
		assertFalse(Main.sLoop.isPlaying());
		y = bike().getY();
		frames(500);
		assertEquals(y - 500 * 0.5f, bike().getY(), 10);
		touch(MotionEvent.ACTION_UP, 240, 600);
		assertTrue(Main.sLoop.isPlaying());
		assertFalse(Main.sLoopHigh.isPlaying());
	}

	@Test
	public void theScoreGrowsAPointASecondAndTwoWhileHeld() {
		launch();
		play();
		// 3010 ms rather than 3000 leaves slack for the third one-point tick; holding then adds
		// two a second, so 3 + 2 = 5.
		frames(3010);
		assertEquals(3, GameScene.scoreNum);
		touch(MotionEvent.ACTION_DOWN, 240, 600);
		frames(1000);
		assertEquals(5, GameScene.scoreNum);
		assertEquals(Arrays.asList("X 3", "Score: 5"), texts(Main.camera.getHUD()));
	}

	@Test
	public void levelsRiseAtTheirThresholdsAndTheSpeedClimbsOneTierAFrame() {
		launch();
		play();
		// Writing scoreNum jumps to a threshold: 9 keeps the base -350, while 10 lifts the speed
		// to -420 within one 16 ms frame, sets max to 140 and shows "Level Up!", which is gone
		// 1400 ms later.
		GameScene.scoreNum = 9;
		frames(16);
		assertEquals(-350, GameScene.velY, 0);
		GameScene.scoreNum = 10;
		frames(16);
		assertEquals(-420, GameScene.velY, 0);
		assertEquals(140, GameScene.max);
		assertTrue(texts(Main.camera.getHUD()).contains("Level Up!"));
		frames(1400);
		assertFalse(texts(Main.camera.getHUD()).contains("Level Up!"));

		// At 400 points every level is due at once; the speed still climbs one tier per 16 ms
		// frame, ending at -800 with level10 set and min and max at 40 and 90.
		GameScene.scoreNum = 400;
		float[] tiers = {-460, -485, -530, -575, -620, -665, -710, -755, -800};
		for (float tier : tiers) {
			frames(16);
			assertEquals(tier, GameScene.velY, 0);
		}
		assertTrue(GameScene.level10);
		assertEquals(40, GameScene.min);
		assertEquals(90, GameScene.max);
	}

	@Test
	public void trafficLeavingTheScreenComesBackAboveTheLastCar() {
		launch();
		play();
		Sprite car = traffic().get(0);
		// top is the highest car's y before the move; a car pushed 401 px below the camera's
		// centre is off screen and must come back with its bottom 140 to 180 px above that car.
		float top = GameScene.lastEnemy.getY();
		car.setPosition(car.getX(), Main.camera.getCenterY() + 401);
		frames(20);
		// 20 ms hold one or two frames, in which the car drives up 260 px/s: at most 9 px.
		assertTrue(car.getY() <= top - car.getHeight() - 140 && car.getY() >= top - car.getHeight() - 180 - 9);
		// The recycled car becomes the new top car, and its x stays on the road, from 42 to 438.
		assertEquals(car, GameScene.lastEnemy.getEnemy());
		assertTrue(car.getX() >= 42 && car.getX() + car.getWidth() <= 480 - 42);
	}

	@Test
	public void trafficDriftsSidewaysOnlyFromLevelThree() {
		launch();
		boolean drifted = false;
		// Each car rolls once for a drift, one in two from level 4: a round can show none.
		for (int round = 0; round < 3 && !drifted; round++) {
			play();
			List<Sprite> traffic = traffic();
			float[] x = new float[traffic.size()];
			for (int i = 0; i < x.length; i++) x[i] = traffic.get(i).getX();
			frames(500);
			// Below level three, half a second leaves every car's x exactly where it was.
			for (int i = 0; i < x.length; i++) assertEquals(x[i], traffic.get(i).getX(), 0);
			// Both flags are set directly rather than by score; after that any car changing x
			// counts as a drift.
			GameScene.level3 = GameScene.level4 = true;
			frames(500);
			for (int i = 0; i < x.length; i++) drifted |= traffic.get(i).getX() != x[i];
			backToMenu();
		}
		assertTrue(drifted);
	}

	@Test
	public void aCrashCostsALifeAtMostOnceASecondAndTheLastEndsTheRound() {
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		// The shadow vibrator is made to report hardware so the crash's 50 ms vibration can be
		// read back.
		shadowOf(vibrator).setHasVibrator(true);
		launch();
		play();
		crash();
		assertEquals(2, GameScene.lifeNum);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		assertFalse(traffic().get(0).getX() == bike().getX());
		// A second crash straight after costs nothing; two more crashes a second apart take the
		// last two lives.
		crash();
		assertEquals(2, GameScene.lifeNum);
		frames(1000);
		crash();
		frames(1000);
		crash();
		assertEquals(0, GameScene.lifeNum);
		assertTrue(GameScene.isGameOver);
		// Game over shows the bang sprite and freezes the bike; the restart button is absent at
		// 900 ms and present by 1100 ms.
		assertNotNull(sprite(Main.bangRegion));
		float y = bike().getY();
		frames(900);
		assertEquals(y, bike().getY(), 0);
		assertNull(sprite(Main.btnRestartRegion));
		frames(200);
		assertNotNull(sprite(Main.btnRestartRegion));
	}

	@Test
	public void gameOverShowsTheScoreAndKeepsTheBestAcrossARestart() {
		launch();
		// From Android 7 on, an app that targets it may not open its preferences to other apps.
		main.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		play();
		// 2010 ms scores 2; the overlay lists this round's score, then the best, and the best is
		// stored as "best" in the DataFile preferences.
		frames(2010);
		gameOver();
		assertEquals(Arrays.asList("2", "2"), texts(overlay()));
		assertEquals(2, app.getSharedPreferences("DataFile", 0).getInt("best", 0));

		// After the activity is destroyed and launched again, a 0-point round still shows the best
		// of 2.
		controller.pause().stop().destroy();
		launch();
		play();
		gameOver();
		assertEquals(Arrays.asList("0", "2"), texts(overlay()));

		// Restart gives back 3 lives and a score of 0 and closes the overlay; Menu on a game-over
		// overlay returns to the menu scene.
		tap(Main.btnRestartRegion);
		assertEquals(3, GameScene.lifeNum);
		assertEquals(0, GameScene.scoreNum);
		assertNull(overlay());
		gameOver();
		tap(Main.btnMenuRegion);
		assertEquals("Menu", Main.sceneName);
	}

	@Test
	public void pauseFreezesTheRoundUntilResumeOrBack() {
		launch();
		play();
		// Pausing shows the resume button and the banner and stops the loop; two seconds of frames
		// then move neither the bike nor the score.
		tap(Main.btnPauseRegion);
		assertNotNull(sprite(Main.btnResumeRegion));
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertFalse(Main.sLoop.isPlaying());
		float y = bike().getY();
		int score = GameScene.scoreNum;
		frames(2000);
		assertEquals(y, bike().getY(), 0);
		assertEquals(score, GameScene.scoreNum);

		tap(Main.btnResumeRegion);
		assertNull(overlay());
		assertTrue(Main.sLoop.isPlaying());
		// Back during a round pauses it, and Back on the pause overlay resumes it.
		main.onBackPressed();
		assertNotNull(sprite(Main.btnResumeRegion));
		main.onBackPressed();
		assertNull(overlay());

		backToMenu();
		assertEquals("Menu", Main.sceneName);
		// A round started after going back to the menu must pause as well.
		play();
		tap(Main.btnPauseRegion);
		assertNotNull(sprite(Main.btnResumeRegion));
	}

	@Test
	public void backAfterGameOverDoesNothing() {
		launch();
		play();
		gameOver();
		Object over = overlay();
		frames(20);
		// After game over, Back changes nothing: same overlay, banner still shown, scene still
		// Game.
		main.onBackPressed();
		frames(20);
		assertEquals(over, overlay());
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals("Game", Main.sceneName);
	}

	@Test
	public void leavingTheAppPausesTheLoopAndComingBackPlaysItOnlyInARound() {
		launch();
		// Pausing and resuming the app on the menu must not start the loop; in a round, resume
		// starts it again.
		controller.pause();
		controller.resume();
		assertFalse(Main.sLoop.isPlaying());
		play();
		controller.pause();
		assertFalse(Main.sLoop.isPlaying());
		controller.resume();
		assertTrue(Main.sLoop.isPlaying());
	}
}
