/*
 * Hosts the Cocos2d-x game view and links it to the plugin and Facebook wrappers, passing activity
 * results and saved state on to them. When the view is created, it also logs the app's
 * signing-certificate hashes. Image downloads run on a new thread. downImg calls downResource,
 * which saves the response body under the given name in app-private storage, and then reports that
 * name to native code through SdkNative. getImgPath later turns the same name into an absolute
 * path.
 */
package com.teldatro.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.teldatro.sdk.utility.Resources;
import com.teldatro.sdk.utility.SdkNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.FacebookWrapper;
import org.cocos2dx.plugin.PluginWrapper;

@SuppressLint("NewApi")
public class FaceBookAdapter extends Cocos2dxActivity {

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB 565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		FacebookWrapper.onCreate(this);

		KeyHash();

		return glSurfaceView;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If a plugin consumes the result, the default handling is skipped, but the Facebook
		// wrapper receives every result either way.
		if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		FacebookWrapper.onAcitivityResult(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookWrapper.onSaveInstanceState(outState);
	}

	/**
	 * Logs, at error level, the Base64 of a SHA digest of each signing certificate; Base64.DEFAULT
	 * adds a trailing newline to each value, and any failure is swallowed.
	 */
	public void KeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
		}
	}

	public void likeUs() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Resources.getResString(this, "url_facebookhome")));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	/**
	 * For id "a.png", returns the files directory plus "/a.png" when that file exists, and
	 * otherwise the marker string "ImgDismiss".
	 */
	public String getImgPath(String id) {
		File file = new File(FaceBookAdapter.this.getFilesDir(), id);
		if (file.exists()) {
			return FaceBookAdapter.this.getFilesDir() + "/" + id;
		} else {
			return "ImgDismiss";
		}
	}

	public void downImg(final String name, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					downResource(name, url);
					// Reached whenever downResource returns normally, including its early returns
					// for empty arguments, an existing file or a non-200 status, so native code
					// cannot tell a fresh download from a skipped one; it runs on this worker
					// thread.
					SdkNative.nativeCallBack(SdkNative.REQUESTID_FBDOWNLOAD, name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void downResource(String name, String url) throws Exception {

		if (name.isEmpty() || url.isEmpty()) {
			return;
		}

		File fileLocal = new File(FaceBookAdapter.this.getFilesDir(), name);
		if (fileLocal.exists()) {

			return;
		} else {
			HttpURLConnection conn = null;
			// Starts at 404 so that a failed connect or status read skips the download and nothing
			// is written.
			int responseCode = 404;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setUseCaches(true);
				responseCode = conn.getResponseCode();
			} catch (Exception e) {
			}
			if (responseCode == 200) {
				FileOutputStream fos = null;
				InputStream inputStream = null;
				try {
					inputStream = conn.getInputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					fos = openFileOutput(name, MODE_PRIVATE);
					while ((len = inputStream.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					Log.d("TXM", "downImg-----------" + name + "----------");
				} catch (Exception e) {
					// A read that fails partway leaves no truncated file behind, and native code is not told.
					deleteFile(name);
					throw e;
				} finally {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				}
			}
		}
	}
}
