/*
 * Stand-in for Google Play Games services (a sign-in service, not rebuilt): it hands out the
 * leaderboards client.
 */
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {

	public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
		return new LeaderboardsClient();
	}
}
