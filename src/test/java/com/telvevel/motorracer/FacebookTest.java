/*
 * Exercises sharing and posting through the Facebook session: from the game-over screen, from
 * Main's publishStory and sendRequests, and in the requests dialog from Dialogs. Posts are checked
 * by the log lines under the "Request" tag, and results by the latest toast and alert dialog. Each
 * dialog step is a button click followed by 20 ms of frames.
 */
package com.telvevel.motorracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.telvevel.utils.Dialogs;
import com.telvevel.utils.FeedStories;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 8, 18 and 19: sharing and posting through Facebook. */
public class FacebookTest extends GameTest {

	private List<String> requests() {
		// One entry per logged request, such as "POST me/scores score=2".
		return ShadowLog.getLogsForTag("Request").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private void click(int button) {
		dialog().getButton(button).performClick();
		frames(20);
	}

	/**
	 * Plays 2010 ms for a score of 2, ends the round, then taps share on the game-over overlay.
	 */
	private void shareAtGameOver() {
		launch();
		play();
		frames(2010);
		gameOver();
		tap(Main.btnShareRegion);
	}

	@Test
	public void shareLoggedOutLogsInFirstThenPostsTheStory() {
		shareAtGameOver();
		// Logged out, share first asks to log in; accepting shows the story with the score, and
		// accepting that posts it.
		assertEquals(main.getString(R.string.login_desc), shadowOf(dialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("I just scored 2 in Motor Racer", shadowOf(dialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Story Posted!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingTheStoryToastsPublishCancelled() {
		shareAtGameOver();
		click(AlertDialog.BUTTON_POSITIVE);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Publish Cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOfflineShowsTheNoNetworkNotice() {
		shareAtGameOver();
		// Going offline while the login prompt is up makes accepting it show the retry notice
		// instead.
		offline();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.no_network_msg_retry), shadowOf(dialog()).getMessage());
	}

	@Test
	public void gameOverPostsTheScoreAndTheLevelReachedOnceADay() {
		launch();
		// Connecting before the round grants publish permission, so game over posts the score and
		// a reach action for level 0.
		tap(Main.btnFBConnectRegion);
		frames(20);
		play();
		frames(2010);
		gameOver();
		assertEquals(List.of("POST me/scores score=2", "POST me/motor-racer:reach level=http://game-site.example/?action=reach&level=0"), requests());
		// reachAction0 holds the reach time in seconds: the clock starts at 1_797_000_000 s, and
		// launch (2000 ms), the round (2010 ms) and the taps and game-over frames add about 4 s,
		// so the tolerance is 1.
		assertEquals(1_797_000_000 + 4, main.getSharedPreferences("DataFile", 0).getInt("reachAction0", 0), 1);

		ShadowLog.clear();
		tap(Main.btnRestartRegion);
		gameOver();
		// After a restart only the score is posted; the level-0 reach action is not sent again the
		// same day.
		assertEquals(List.of("POST me/scores score=0"), requests());
	}

	@Test
	public void withoutPublishPermissionNothingIsPosted() {
		launch();
		play();
		gameOver();
		assertTrue(requests().isEmpty());
		// Without connecting, neither post is sent: the request log stays empty and "Cannot
		// publish action" is logged twice under OpenGraph.
		assertEquals(2, ShadowLog.getLogsForTag("OpenGraph").stream().filter(l -> l.msg.equals("Cannot publish action")).count());
	}

	@Test
	public void publishStoryLogsInGetsPublishPermissionAndPostsToTheFeed() {
		launch();
		Bundle story = FeedStories.getHighScoreStory(7);
		// Logged out, publishStory asks to log in first; accepting leads to one feed post carrying
		// the story's name and a toast of digits only.
		main.publishStory(story);
		click(AlertDialog.BUTTON_POSITIVE);
		frames(20);
		assertEquals(1, requests().size());
		assertTrue(requests().get(0).startsWith("POST me/feed ") && requests().get(0).contains("name=I just scored 7 in Motor Racer"));
		assertTrue(ShadowToast.getTextOfLatestToast().matches("\\d+"));
	}

	@Test
	public void sendRequestsOfflineShowsTheNoNetworkNotice() {
		launch();
		offline();
		// With no network, sendRequests shows the retry notice whatever the bundle holds.
		main.sendRequests(new Bundle());
		assertEquals(main.getString(R.string.no_network_msg_retry), shadowOf(dialog()).getMessage());
	}

	@Test
	public void theRequestsDialogToastsSentOrCancelled() {
		launch();
		// Positive sends the request, negative cancels it, and each one's result is told by a
		// toast.
		Dialogs.sendRequestDialog(main);
		assertEquals("Please join me in the Logo Game.", shadowOf(dialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
		Dialogs.sendRequestDialog(main);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
	}
}
