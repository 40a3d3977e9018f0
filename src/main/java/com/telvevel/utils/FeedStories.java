package com.telvevel.utils;

import android.os.Bundle;

public class FeedStories {

	public static Bundle getHighScoreStory(int score) {
		
		final Bundle story = new Bundle();
		story.putString("name", "I just scored " + score + " in " + Config.app_name_long);
		story.putString("caption", "See if you can beat my score!");
		story.putString("description", " ");
		story.putString("link", "http://www.game-site.example/");
		story.putString("picture", "https://cdn.game-site.example/icon_512_sq.png");

		return story;
	}
}
