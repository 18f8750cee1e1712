/*
 * Maps each Message's what code to one action on the activity passed in. Ads go to the AdHelper
 * singleton and rating and sharing to SocialAdapter, while web pages and the leaderboard id come
 * from string resources looked up by name. A code with no case is ignored.
 */
package com.teldatro.sdk.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.games.PlayGames;
import com.teldatro.sdk.adapter.SocialAdapter;
import com.teldatro.sdk.utility.Resources;

/**
 * Runs each bridge call of JniHelper on the main thread, by the message's what code.
 */
public class JniHandler extends Handler {
	private static final int REQUEST_LEADERBOARD = 9001;
	private Activity activity;

	public JniHandler(Activity activity) {
		// Tied to the main looper whatever thread builds it, so every action touches views and
		// activities on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case Constants.MESSAGE_SHOW_BANNERAD:
			AdHelper.getInstance().showBanner(activity);
			break;
		case Constants.MESSAGE_DISMISS_BANNERAD:
			AdHelper.getInstance().dismissBanner(activity);
			break;
		case Constants.MESSAGE_SHOW_INTERSTITIALAD:
			AdHelper.getInstance().showInterstitial(activity);
			break;
		case Constants.MESSAGE_RATE:
			SocialAdapter.rate(activity);
			break;
		case Constants.MESSAGE_SHARE:
			// msg.obj must be a String or null, else the cast throws; the null image path makes
			// this a text share.
			SocialAdapter.share(activity, (String) msg.obj, null);
			break;
		case Constants.MESSAGE_MORE:
			openPage("url_more");
			break;
		case Constants.MESSAGE_ABOUTUS:
			openPage("url_aboutus");
			break;
		case Constants.MESSAGE_EXIT:
			activity.finish();
			break;
		case Constants.MESSAGE_SHOWLEADERBOARD:
			activity.startActivityForResult(PlayGames.getLeaderboardsClient(activity)
					.getLeaderboardIntent(Resources.getResString(activity, "leaderboard_id")), REQUEST_LEADERBOARD);
			break;
		case Constants.MESSAGE_SUBMITSCORE:
			// The score arrives in arg1, so it is limited to int range.
			PlayGames.getLeaderboardsClient(activity).submitScore(Resources.getResString(activity, "leaderboard_id"), msg.arg1);
			break;
		}
	}

	private void openPage(String urlName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Resources.getResString(activity, urlName)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
