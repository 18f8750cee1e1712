/*
 * Shared constants: the config address, message codes, the fallback ad unit ids and test devices
 * that AdHelper uses, and layer type codes.
 */
package com.teldatro.sdk.data;

public interface Constants {
	public static final String CONFIG_URL = "https://downloads.example/project/game-config/config.json";

	/**
	 * The message codes skip 3; a new code must not reuse an existing value.
	 */
	public static final int MESSAGE_SHOW_BANNERAD = 1;
	public static final int MESSAGE_DISMISS_BANNERAD = 2;
	public static final int MESSAGE_SHOW_INTERSTITIALAD = 4;
	public static final int MESSAGE_RATE = 5;
	public static final int MESSAGE_MORE = 6;
	public static final int MESSAGE_EXIT = 7;
	public static final int MESSAGE_SHOWLEADERBOARD = 8;
	public static final int MESSAGE_SUBMITSCORE = 9;
	
	public static final int MESSAGE_SHARE = 10;
	public static final int MESSAGE_ABOUTUS = 11;
	

	// ADMOB ID
	public static final String ADMOB_ID_BANNER = "ca-app-pub-0000000000000000/0000000001";
	/**
	 * Used when the config's interstitial id is null or empty.
	 */
	public static final String ADMOB_ID_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000002";

	/**
	 * Added to every banner request in AdHelper.showBanner.
	 */
	public static final String[] TESTDEVICE_IDS = new String[] { "0517DD01F888A271CCC424357EA15F02",
			"5C906FD571BF1961D13BF26579B78D5E" };

	public static final int PAUSE_TYPE = 1;
	public static final int WIN_TYPE = 22;
	public static final int LOSE_TYPE = 99;
	public static final int GIFT_TYPE = 4;	
}
