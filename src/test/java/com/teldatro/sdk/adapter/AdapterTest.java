/*
 * Robolectric tests of the social and file helpers behind AppActivity: the like page, cached image
 * downloads and their native callback, share texts built from score and level, picture or text
 * shares, the screen-capture path and moving images to external storage. Each share starts a
 * chooser, and the share intent itself sits in its EXTRA_INTENT. Native callbacks land in
 * ShadowSdkNative's static queue, which the download test polls with a timeout because a callback
 * may come after downImg returns.
 */
package com.teldatro.sdk.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.teldatro.sdk.data.FileHelper;
import com.teldatro.sdk.utility.SdkNative;
import com.teldatro.sdk.utility.ShadowSdkNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.easygame.panda.legend";
	/**
	 * JUnit makes a new test object per test, so each test gets a freshly created, started and
	 * resumed activity.
	 */
	private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

	private Intent sharedIntent() {
		// Takes the next started activity off the shadow's list, so each call reads the next
		// share.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private String sharedText() {
		return sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void likeUsOpensTheFacebookPageAsANewTask() {
		activity.likeUs();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://www.facebook.com/", intent.getDataString());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void downImgCachesTheFileOnceAndTellsTheNativeHalf() throws Exception {
		final AtomicInteger fetches = new AtomicInteger();
		// Port 0 picks a free port; the root context answers every unmatched path, /friend.png
		// included, and counts the fetches.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			fetches.incrementAndGet();
			exchange.sendResponseHeaders(200, 3);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[] { 7, 8, 9 });
			}
		});
		server.createContext("/cut.png", exchange -> {
			// Length 0 means a chunked reply; one byte goes out and the exception breaks the
			// exchange before it finishes.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[] { 7 });
			exchange.getResponseBody().flush();
			throw new IOException("connection lost");
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/friend.png";
			// The queue is static, so callbacks left from other tests are dropped first.
			ShadowSdkNative.callbacks.clear();
			activity.downImg("friend.png", url);
			assertEquals(SdkNative.REQUESTID_FBDOWNLOAD + ":friend.png", ShadowSdkNative.callbacks.poll(10, TimeUnit.SECONDS));
			String path = activity.getImgPath("friend.png");
			assertEquals(activity.getFilesDir() + "/friend.png", path);
			assertArrayEquals(new byte[] { 7, 8, 9 }, Files.readAllBytes(new File(path).toPath()));
			// Same name again: the callback repeats but the server is not hit a second time, so
			// the cached file is used.
			activity.downImg("friend.png", url);
			assertEquals(SdkNative.REQUESTID_FBDOWNLOAD + ":friend.png", ShadowSdkNative.callbacks.poll(10, TimeUnit.SECONDS));
			assertEquals(1, fetches.get());
			assertEquals("ImgDismiss", activity.getImgPath("missing.png"));
			activity.downImg("cut.png", "http://127.0.0.1:" + server.getAddress().getPort() + "/cut.png");
			// A broken download must neither call back within three seconds nor leave a file
			// behind.
			assertNull(ShadowSdkNative.callbacks.poll(3, TimeUnit.SECONDS));
			assertEquals("ImgDismiss", activity.getImgPath("cut.png"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void shareTextsFollowScoreAndLevel() {
		String tail = " of #Panda Legend# on my " + Build.MODEL + "," + STORE;
		SocialAdapter.shareScoreInLevel(activity, null, null, null);
		assertEquals("Playing #Panda Legend# on my " + Build.MODEL + "," + STORE, sharedText());
		SocialAdapter.shareScoreInLevel(activity, null, "level 3", null);
		assertEquals("I have finished level 3" + tail, sharedText());
		SocialAdapter.shareScoreInLevel(activity, "120", null, null);
		assertEquals("I scored 120" + tail, sharedText());
		SocialAdapter.shareScoreInLevel(activity, "120", "level 3", null);
		assertEquals("I scored 120 in level 3" + tail, sharedText());
		SocialAdapter.shareFinishGame(activity, null);
		assertEquals("I have finished #Panda Legend# on my " + Build.MODEL + "," + STORE, sharedText());
	}

	@Test
	public void shareAttachesAPictureOrSendsText() {
		SocialAdapter.share(activity, "look", "/data/pic.jpg");
		Intent withPicture = sharedIntent();
		assertEquals("image/jpeg", withPicture.getType());
		assertEquals("file:///data/pic.jpg", withPicture.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// An empty path counts as no picture.
		SocialAdapter.share(activity, "look", "");
		Intent text = sharedIntent();
		assertEquals("text/plain", text.getType());
		assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void cutScreenPathRemovesAnEarlierCapture() throws Exception {
		File earlier = new File(Environment.getExternalStorageDirectory(), "share/share.png");
		// A file already there must be deleted by getCutScreenPath while its folder stays.
		earlier.getParentFile().mkdirs();
		earlier.createNewFile();
		assertEquals(earlier.getAbsolutePath(), SocialAdapter.getCutScreenPath());
		assertFalse(earlier.exists());
		assertTrue(earlier.getParentFile().isDirectory());
	}

	@Test
	public void saveDataImage2SDMovesTheFileToMountedStorage() throws Exception {
		try (FileOutputStream out = activity.openFileOutput("score.png", 0)) {
			out.write(new byte[] { 1, 2 });
		}
		// With the default storage state the call gives an empty string; once mounted, a missing
		// source does too.
		assertEquals("", FileHelper.getInstance().saveDataImage2SD(activity, "score.png"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("", FileHelper.getInstance().saveDataImage2SD(activity, "none.png"));
		// Written again so the source surely exists for the mounted move.
		try (FileOutputStream out = activity.openFileOutput("score.png", 0)) {
			out.write(new byte[] { 1, 2 });
		}
		String path = FileHelper.getInstance().saveDataImage2SD(activity, "score.png");
		assertEquals(Environment.getExternalStorageDirectory() + "/shareimage/score.png", path);
		assertArrayEquals(new byte[] { 1, 2 }, Files.readAllBytes(new File(path).toPath()));
		// The move removes the source from the files directory.
		assertFalse(new File(activity.getFilesDir(), "score.png").exists());
	}
}
