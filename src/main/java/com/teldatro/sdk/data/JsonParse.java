/*
 * Turns a config JSON body into a ConfigInfo by reading each known key with JSONObject's opt
 * getters, each falling back on the value a new ConfigInfo already holds. The singleton keeps no
 * state, so callers need no order of calls.
 */
package com.teldatro.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton that turns the downloaded config into a ConfigInfo.
 */
public class JsonParse {
	private static JsonParse instance;

	private JsonParse() {
	}

	public static JsonParse getInstance() {
		if (null == instance)
			instance = new JsonParse();
		return instance;
	}

	/**
	 * Keys are ConfigInfo's field names, and an absent key leaves the field's default. A null or
	 * unreadable body gives null.
	 */
	public ConfigInfo JsonParseConfigInfo(String json) {
		if (json == null) {
			return null;
		}
		try {
			// A body that is not a JSON object, such as an HTML error page, throws here and ends
			// as null.
			JSONObject object = new JSONObject(json);
			ConfigInfo info = new ConfigInfo();
			info.setIsShowAds(object.optBoolean("isShowAds", info.isShowAds));
			info.setIsShowGift(object.optBoolean("isShowGift", info.isShowGift));
			// optInt also takes numeric strings and truncates decimals: "30" and 30.9 both give
			// 30.
			info.setAdsPercent(object.optInt("adsPercent", info.adsPercent));
			info.setWinLayerPercent(object.optInt("winLayerPercent", info.winLayerPercent));
			info.setBannerPercent(object.optInt("bannerPercent", info.bannerPercent));
			info.setLoseLayerPercent(object.optInt("loseLayerPercent", info.loseLayerPercent));
			info.setHomePercent(object.optInt("homePercent", info.homePercent));
			info.setPauseLayerPercent(object.optInt("pauseLayerPercent", info.pauseLayerPercent));
			info.setGiftLayerPercent(object.optInt("giftLayerPercent", info.giftLayerPercent));
			info.setBannerId(object.optString("banner_id", info.banner_id));
			info.setInsterId(object.optString("inster_id", info.inster_id));
			return info;
		} catch (JSONException e) {
			return null;
		}
	}
}
