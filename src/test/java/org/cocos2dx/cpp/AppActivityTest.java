/*
 * Robolectric tests that launch AppActivity from its launcher intent and drive JniHelper's bridge
 * calls, checking views, started intents, logs and the parsed config. The config URL comes from
 * the config.url system property: tests that need a served config point it at a local HttpServer,
 * and tearDown resets it to a local port the tests never serve. Bridge calls run as main-looper
 * messages, so runBridge idles that looper before reading what was started.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.teldatro.sdk.data.ConfigInfo;
import com.teldatro.sdk.data.JniHelper;
import com.teldatro.sdk.utility.Resources;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private HttpServer server;

	@After
	public void tearDown() {
		System.setProperty("config.url", "http://127.0.0.1:9/config.json");
		if (server != null) {
			server.stop(0);
		}
	}

	/** Starts the app from its launcher intent and waits until its config download has ended. */
	static AppActivity startApp() throws InterruptedException {
		// A fresh object serves as a marker: the wait ends once JniHelper.configInfo is no longer
		// this object, which happens for failed downloads as well, as
		// failedConfigDownloadsLeaveTheDefault relies on.
		ConfigInfo pending = new ConfigInfo();
		JniHelper.configInfo = pending;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.easygame.panda.legend");
		// Fails unless the manifest's launcher entry is AppActivity.
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
		// Polls at most 500 times at 20 ms each, about 10 seconds.
		for (int i = 0; i < 500 && JniHelper.configInfo == pending; i++) {
			Thread.sleep(20);
		}
		assertNotSame(pending, JniHelper.configInfo);
		return activity;
	}

	private AppActivity startAppWithConfig(final int status, String body) throws Exception {
		// The length sent is the UTF-8 byte count, not the character count.
		final byte[] bytes = body.getBytes("UTF-8");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is sent whatever the status, so a 404 still carries JSON.
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.setProperty("config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json");
		return startApp();
	}

	private Intent runBridge(AppActivity activity, Runnable call) {
		call.run();
		// Runs the messages the bridge call posted.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the call started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTheGlSurfaceAndInitsTheBridge() throws Exception {
		AppActivity activity = startApp();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The stub Cocos2dxActivity makes onCreateView's view the content, so it is the first
		// child.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, JniHelper.getContext());
		assertEquals("Panda Legend", Resources.getResString(activity, "app_name"));
	}

	@Test
	public void servedConfigIsAnswered() throws Exception {
		startAppWithConfig(200, "{\"isShowAds\":true,\"isShowGift\":true,\"adsPercent\":30,\"homePercent\":40,"
				+ "\"banner_id\":\"b-1\",\"inster_id\":\"i-1\"}");
		ConfigInfo info = JniHelper.getConfigInfo();
		assertTrue(info.getIsShowAds());
		assertTrue(info.getIsShowGift());
		assertEquals(30, info.getAdsPercent());
		assertEquals(40, info.getHomePercent());
		// winLayerPercent is absent from the body and keeps its default of 0.
		assertEquals(0, info.getWinLayerPercent());
		assertEquals("b-1", info.getBannerId());
		assertEquals("i-1", info.getInsterId());
	}

	@Test
	public void failedConfigDownloadsLeaveTheDefault() throws Exception {
		// A 404 is ignored even though its body sets isShowAds true; a 200 with a body that is not
		// JSON also leaves the defaults.
		startAppWithConfig(404, "{\"isShowAds\":true}");
		assertFalse(JniHelper.getConfigInfo().getIsShowAds());
		// The first server is stopped here because startAppWithConfig overwrites the field and
		// tearDown stops only the last one.
		server.stop(0);
		startAppWithConfig(200, "<html>not json</html>");
		assertFalse(JniHelper.getConfigInfo().getIsShowAds());
		assertFalse(JniHelper.getConfigInfo().getIsShowGift());
	}

	@Test
	public void bannerSitsAtTheBottomHidesAndShowsAgain() throws Exception {
		AppActivity activity = startApp();
		runBridge(activity, JniHelper::showBannerAd);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner's layer is the last child of the content view.
		RelativeLayout layer = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
		AdView banner = (AdView) layer.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layer.getLayoutParams().height);
		assertEquals(View.VISIBLE, banner.getVisibility());
		runBridge(activity, JniHelper::dismissBannerAd);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		runBridge(activity, JniHelper::showBannerAd);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Only the GL surface and one layer remain: showing again reuses the layer instead of
		// adding another.
		assertEquals(2, content.getChildCount());
	}

	@Test
	public void interstitialShowsWithTheConfigOrBuiltInUnitId() throws Exception {
		AppActivity activity = startApp();
		// The first show uses the config left by startApp, which logs the built-in unit id; the
		// second uses the config's id.
		runBridge(activity, JniHelper::showInterstitialAd);
		ConfigInfo info = new ConfigInfo();
		info.setInsterId("from-config");
		JniHelper.configInfo = info;
		runBridge(activity, JniHelper::showInterstitialAd);
		assertEquals("shows ca-app-pub-0000000000000000/0000000002", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
		assertEquals("shows from-config", ShadowLog.getLogsForTag("InterstitialAd").get(1).msg);
	}

	@Test
	public void rateOpensTheStorePageOfThisPackage() throws Exception {
		Intent intent = runBridge(startApp(), JniHelper::rate);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.easygame.panda.legend", intent.getDataString());
	}

	@Test
	public void shareOpensAChooserWithTheText() throws Exception {
		Intent intent = runBridge(startApp(), () -> JniHelper.share("Come and play"));
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Come and play", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", share.getType());
	}

	@Test
	public void moreAndAboutUsOpenTheirPages() throws Exception {
		AppActivity activity = startApp();
		assertEquals(activity.getString(com.easygame.panda.legend.R.string.url_more),
				runBridge(activity, JniHelper::more).getDataString());
		assertEquals(activity.getString(com.easygame.panda.legend.R.string.url_aboutus),
				runBridge(activity, JniHelper::aboutus).getDataString());
	}

	@Test
	public void exitFinishesTheActivity() throws Exception {
		AppActivity activity = startApp();
		runBridge(activity, JniHelper::exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leaderboardShowsTheSubmittedScore() throws Exception {
		AppActivity activity = startApp();
		// The score goes through arg1 to the stub client, whose static map keeps it for the
		// leaderboard intent.
		runBridge(activity, () -> JniHelper.submitScore(120));
		runBridge(activity, JniHelper::showLeaderboard);
		// ForResult, because the leaderboard screen is started with a request code.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// leaderboard_high_score is the value of the leaderboard_id string resource that
		// JniHandler passes.
		assertEquals("leaderboard_high_score", intent.getStringExtra("leaderboardId"));
		assertEquals(120L, intent.getLongExtra("score", 0));
	}

	@Test
	public void adHeightIsTheSmartBannerHeight() throws Exception {
		AppActivity activity = startApp();
		float density = activity.getResources().getDisplayMetrics().density;
		// Expects 50 dp times the density, rounded, e.g. 100 px at density 2.
		assertEquals(Math.round(50 * density), JniHelper.getAdHeight());
	}

	@Test
	public void argIsTheSignatureHashOrZero() throws Exception {
		AppActivity activity = startApp();
		// A package with no signatures gives 0.
		assertEquals(0, JniHelper.getArg());
		Signature signature = new Signature(new byte[] { 1, 2, 3 });
		// Set after the first call, so the second result shows that getArg reads the signatures
		// again each time.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { signature };
		assertEquals(signature.hashCode(), JniHelper.getArg());
	}
}
