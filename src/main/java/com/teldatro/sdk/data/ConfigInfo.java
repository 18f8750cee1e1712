/*
 * A plain mutable holder for the ad and gift settings: public fields with matching getters and
 * setters, plus a toString that prints every field for logging. No setter validates its value, so
 * the percentage fields keep whatever integers they are given.
 */
package com.teldatro.sdk.data;

public class ConfigInfo {
	public boolean isShowAds;
	/**
	 * The percent fields have no range check here, so a value outside 0 to 100 is stored as is.
	 */
	public int adsPercent;
	public int winLayerPercent;
	public int bannerPercent;
	public int loseLayerPercent;
	public int homePercent;
	public int pauseLayerPercent;
	/**
	 * Read by AdHelper through getBannerId; a null or empty value makes the banner use
	 * Constants.ADMOB_ID_BANNER instead.
	 */
	public String banner_id;
	/**
	 * Read through getInsterId for interstitials, with the same fallback to
	 * Constants.ADMOB_ID_INTERSTITIAL.
	 */
	public String inster_id;
	public int giftLayerPercent;
	public boolean isShowGift;

	public boolean getIsShowAds() {
		return isShowAds;
	}

	public void setIsShowGift(boolean isShowGift) {
		this.isShowGift = isShowGift;
	}

	public boolean getIsShowGift() {
		return isShowGift;
	}

	public void setIsShowAds(boolean isShowAds) {
		this.isShowAds = isShowAds;
	}

	public int getAdsPercent() {
		return adsPercent;
	}

	public void setAdsPercent(int adsPercent) {
		this.adsPercent = adsPercent;
	}

	public int getWinLayerPercent() {
		return winLayerPercent;
	}

	public void setWinLayerPercent(int winLayerPercent) {
		this.winLayerPercent = winLayerPercent;
	}

	public int getLoseLayerPercent() {
		return loseLayerPercent;
	}

	public void setLoseLayerPercent(int loseLayerPercent) {
		this.loseLayerPercent = loseLayerPercent;
	}

	public int getPauseLayerPercent() {
		return pauseLayerPercent;
	}

	public void setPauseLayerPercent(int pauseLayerPercent) {
		this.pauseLayerPercent = pauseLayerPercent;
	}

	public int getGiftLayerPercent() {
		return giftLayerPercent;
	}

	public void setGiftLayerPercent(int giftLayerPercent) {
		this.giftLayerPercent = giftLayerPercent;
	}



	
	

	public int getHomePercent() {
		return homePercent;
	}
	

	public void setHomePercent(int homePercent) {
		this.homePercent = homePercent;
	}
	

	public int getBannerPercent() {
		return bannerPercent;
	}

	public void setBannerPercent(int bannerPercent) {
		this.bannerPercent = bannerPercent;
	}

	public String getBannerId() {
		return banner_id;
	}

	public void setBannerId(String id) {
		this.banner_id = id;
	}

	public String getInsterId() {
		return inster_id;
	}

	public void setInsterId(String id) {
		this.inster_id = id;
	}

	@Override
	public String toString() {
		// Lists the fields in a different order from their declaration; a new field must be added
		// here by hand to appear in logs.
		return "ConfigInfo [isShowAds=" + isShowAds +",isShowGift="+isShowGift+ ", adsPercent=" + adsPercent + ", winLayerPercent=" + winLayerPercent + ", bannerPercent="
				+ bannerPercent + ", loseLayerPercent=" + loseLayerPercent + ", homePercent=" + homePercent
				+", pauseLayerPercent="+pauseLayerPercent+ ", banner_id=" + banner_id + ", inster_id=" + inster_id + ", giftLayerPercent="
				+ giftLayerPercent + "]";
	}

}
