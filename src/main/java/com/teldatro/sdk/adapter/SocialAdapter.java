/*
 * Static helpers that hand work to other apps through intents. Rating opens the store listing, and
 * each share method builds a message and passes it to shareInternal, which opens a chooser. The
 * score and finish messages are built from the app label wrapped in # marks, the device model and
 * the store listing address for this package. Exceptions are swallowed, so a failure shows nothing
 * to the user.
 */
package com.teldatro.sdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.teldatro.sdk.utility.Resources;

import java.io.File;

@SuppressLint("NewApi")
public class SocialAdapter {

	/**
	 * Get clip screen save path
	 */
	public static String getCutScreenPath() {
		// Deletes any earlier share.png and makes sure the folder exists, so the caller can write
		// a fresh capture to the returned path; the result of mkdirs is not checked.
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share/";
		File file = new File(sdPath, "share.png");
		if (file.exists()) {
			file.delete();
		}

		new File(sdPath).mkdirs();
		return sdPath + "share.png";
	}

	/**
	 * rate game
	 */
	public static void rate(Activity activity) {

		try {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName);
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);

			// When the store app is installed, the intent is pinned to its launch component;
			// otherwise any app that handles the link, such as a browser, may open it.
			if (isGooglePlayEnable(activity)) {
				rateIntent.setComponent(activity.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
			}

			rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(rateIntent);
		} catch (Exception e) {
		}

	}

	/**
	 * True when package info for the store app can be read, and false when the lookup throws
	 * NameNotFoundException.
	 */
	private static boolean isGooglePlayEnable(Context context) {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo("com.android.vending", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info != null;
	}

	/**
	 * share game
	 */
	public static void share(Activity activity, String strExplain, String picUrl) {

		shareInternal(activity, strExplain, picUrl);
	}

	/**
	 * share score in level
	 */
	public static void shareScoreInLevel(Activity activity, String score, String level, String picUrl) {

		PackageManager pm = activity.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			String str = "#" + pm.getApplicationLabel(info) + "#";
			String deviceName = android.os.Build.MODEL;

			String rateURL = "https://play.google.com/store/apps/details?id=" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;

			String strExplain = "";
			if (score == null && level == null) {
				strExplain = "Playing " + str + " on my " + deviceName + "," + rateURL;
			} else if (score == null && level != null) {
				strExplain = "I have finished " + level + " of " + str + " on my " + deviceName + "," + rateURL;
			} else if (score != null && level == null) {
				strExplain = "I scored " + score + " of " + str + " on my " + deviceName + "," + rateURL;
			} else if (score != null && level != null) {
				strExplain = "I scored " + score + " in " + level + " of " + str + " on my " + deviceName + "," + rateURL;
			}
			shareInternal(activity, strExplain, picUrl);
		} catch (Exception e) {
		}

	}

	public static void shareFinishGame(Activity context, String picUrl) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String str = "#" + pm.getApplicationLabel(info) + "#";
			String deviceName = android.os.Build.MODEL;

			String rateURL = "https://play.google.com/store/apps/details?id=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;

			String strExplain = "I have finished " + str + " on my " + deviceName + "," + rateURL;
			shareInternal(context, strExplain, picUrl);
		} catch (Exception e1) {
		}
	}

	/**
	 * share image to social network
	 */
	private static void shareInternal(Activity activity, String strExplain, String picUrl) {
		Intent share = new Intent(Intent.ACTION_SEND);
		if (!TextUtils.isEmpty(picUrl)) {
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + picUrl));
		} else {
			share.setType("text/plain");
		}

		if (strExplain != null)
			share.putExtra(Intent.EXTRA_TEXT, strExplain);

		try {
			String game_name = Resources.getResString(activity, "app_name");
			// With app_name "Jump" the chooser title becomes "Share  #Jump#  via", with doubled
			// spaces from the padding; an empty name gives "Share Funny Game via".
			if (TextUtils.isEmpty(game_name)) {
				game_name = "Funny Game";
			} else {
				game_name = " #" + game_name + "# ";
			}

			activity.startActivity(Intent.createChooser(share, "Share " + game_name + " via"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
