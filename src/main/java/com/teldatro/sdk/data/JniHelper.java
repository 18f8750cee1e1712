/*
 * Bridges static calls to an Activity. init stores the Activity, builds a JniHandler and starts a
 * background fetch of the remote config. The show, rate, share, score and similar methods each
 * post a Message carrying a Constants code to that handler. init must run first, because every
 * other call reads the handler or activity it sets. getConfigInfo supplies defaults until the
 * fetch fills configInfo.
 */
package com.teldatro.sdk.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.ads.AdSize;

public class JniHelper {
	private static Activity activity;
	public static ConfigInfo configInfo = null;
	private static JniHandler handler;
	public static void init(Activity activity){
		JniHelper.activity = activity;
		handler = new JniHandler(activity);
		// The fetch runs off the calling thread; Looper.prepare is called but loop() is not, so
		// the thread ends once fetchConfig returns.
		new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    // A config.url system property, if set, overrides Constants.CONFIG_URL; any
                    // exception is swallowed and configInfo stays null.
                    fetchConfig(System.getProperty("config.url", Constants.CONFIG_URL));
                }catch (Exception e){}
            }
        }).start();
	}
	
	public static Context getContext(){
		return activity;
	}
	
	public static int getArg(){
		int id = 0;
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Hash of the first signing certificate; any exception, including an empty signature
			// array, leaves the result at 0.
			id =  packageInfo.signatures[0].hashCode(); 
		} catch (Exception e) {

		}
		return id;
	}
	
	private static void sendMessage(int what){
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.sendToTarget();
	}
	
	/**
	 * Carries an int in arg1, as submitScore does with the score.
	 */
	private static void sendMessage(int what, int arg1){
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.sendToTarget();
	}
	
	/**
	 * Carries an object in obj, as share does with its text.
	 */
	private static void sendMessage(int what, Object obj){
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}
	
	public static void showInterstitialAd(){
		sendMessage(Constants.MESSAGE_SHOW_INTERSTITIALAD);
	}
	
	public static void showBannerAd(){
		sendMessage(Constants.MESSAGE_SHOW_BANNERAD);
	}
	
	public static void dismissBannerAd(){
		sendMessage(Constants.MESSAGE_DISMISS_BANNERAD);
	}
	
	public static void rate(){
		sendMessage(Constants.MESSAGE_RATE);
	}
	
	public static void exit(){
		sendMessage(Constants.MESSAGE_EXIT);
	}
	
	public static void more(){
		sendMessage(Constants.MESSAGE_MORE);
	}
	
	public static void share(String text){
		sendMessage(Constants.MESSAGE_SHARE, text);
	}
	
	public static int getAdHeight(){
		return AdSize.SMART_BANNER.getHeightInPixels(activity);
	}
	
	public static void showLeaderboard(){
		sendMessage(Constants.MESSAGE_SHOWLEADERBOARD);
	}
	
	public static void submitScore(int score){
		sendMessage(Constants.MESSAGE_SUBMITSCORE, score);
	}
	
	public static void aboutus() {
		sendMessage(Constants.MESSAGE_ABOUTUS);
	}
	
	/**
	 * Until a fetch succeeds, each call builds a fresh ConfigInfo with ads and gift turned off;
	 * this default is not stored.
	 */
	public static ConfigInfo getConfigInfo(){
		if(configInfo == null){
			ConfigInfo info = new ConfigInfo();
			info.isShowAds = false;
			info.isShowGift = false;
			return info;
		}
		return configInfo;
	}

	private static void fetchConfig(String url) throws Exception{
        HttpConnectionUtils connectionUtils = new HttpConnectionUtils();
        connectionUtils.syncConnect(url,new HttpConnectionUtils.HttpConnectionCallback() {
            @Override
            public void execute(String result) {
				// The parser's result is stored as is; a null result makes getConfigInfo keep
				// returning defaults.
				configInfo = JsonParse.getInstance().JsonParseConfigInfo(result);
            }
        });
    }
}
