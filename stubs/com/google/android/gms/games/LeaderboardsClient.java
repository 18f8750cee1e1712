/*
 * Stand-in for Google Play Games' leaderboards client (a sign-in service, not rebuilt). It keeps
 * the best score submitted to each leaderboard, in memory, and hands back the leaderboard screen's
 * Intent itself, carrying the leaderboard id and that best score.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
	/**
	 * Static, so each new client from PlayGames sees earlier scores; Play Games keeps scores
	 * server-side.
	 */
	private static final Map<String, Long> bestScores = new HashMap<String, Long>();

	public void submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
		intent.putExtra("leaderboardId", leaderboardId);
		Long best = bestScores.get(leaderboardId);
		if (best != null) {
			intent.putExtra("score", best.longValue());
		}
		return intent;
	}
}
