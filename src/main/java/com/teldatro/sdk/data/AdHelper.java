/*
 * Shows AdMob ads over a game activity through one lazily created helper. The banner is a single
 * static AdView, built on the first showBanner call, loaded once and laid over the bottom of the
 * activity's content; later calls only switch it between visible and invisible. Each
 * showInterstitial call builds a new interstitial that shows itself as soon as it loads. Both ad
 * types take their ad unit id from JniHelper.getConfigInfo(), falling back to the Constants ids
 * when that id is null or empty.
 */
package com.teldatro.sdk.data;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {
	private static AdHelper instance;
	private static AdView adView;
	
	private AdHelper() {
	}

	public static AdHelper getInstance() {
		if (null == instance)
			instance = new AdHelper();
		return instance;
	}
	
	/**
	 * Hide the admob banner
	 */
	public void dismissBanner(Activity activity){
		if (adView != null && adView.getVisibility() == View.VISIBLE) {
			adView.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Show admob banner
	 */
	public void showBanner(Activity activity) {
		// Built only once: the view and its layout belong to the activity passed on this first
		// call, and later calls use only the stored view.
		if (null == adView) {
			adView = new AdView(activity);
			String ads_banner_id = JniHelper.getConfigInfo().getBannerId();
			if (ads_banner_id != null && ads_banner_id.length() > 0) {
				adView.setAdUnitId(ads_banner_id);
			} else {
				adView.setAdUnitId(Constants.ADMOB_ID_BANNER);
			}

			adView.setAdSize(AdSize.BANNER);
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
			});
			AdRequest.Builder builder = new AdRequest.Builder();
			// Test device ids are added to banner requests only; the interstitial request carries
			// none.
			for (int i = 0; i < Constants.TESTDEVICE_IDS.length; i++) {
				builder.addTestDevice(Constants.TESTDEVICE_IDS[i]);
			}
			AdRequest adRequest = builder.build();
			adView.loadAd(adRequest);
			RelativeLayout bannerAdLayout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			bannerAdLayout.addView(adView, layoutParams);
			// The full-size RelativeLayout is added on top of the existing content, so the banner
			// overlays the game rather than shrinking it.
			activity.addContentView(bannerAdLayout, parentLayoutParams);
		}

		// Only INVISIBLE, the state that dismissBanner sets, is switched back to visible; a GONE
		// banner stays hidden.
		if (adView.getVisibility() == View.INVISIBLE) {
			adView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Show admob interstitial
	 */
	public void showInterstitial(Activity activity) {

		String inster_id = JniHelper.getConfigInfo().getInsterId();
		final InterstitialAd interstitialAd = new InterstitialAd(activity);
		if (inster_id != null && inster_id.length() > 0) {
			interstitialAd.setAdUnitId(inster_id);
		} else {
			interstitialAd.setAdUnitId(Constants.ADMOB_ID_INTERSTITIAL);
		}

		// If the load fails, nothing is shown and no retry is made.
		AdListener adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitialAd.show();
			}
		};

		interstitialAd.setAdListener(adListener);

		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest adRequest = builder.build();

		interstitialAd.loadAd(adRequest);
	}

	public interface showInterstitialCallback {
		public void execute(boolean isShow);
	}
}
