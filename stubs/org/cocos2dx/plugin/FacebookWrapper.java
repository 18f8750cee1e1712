/*
 * Stand-in for plugin-x's Facebook plugin. Facebook sign-in is not rebuilt: every call does
 * nothing. onAcitivityResult keeps the plugin's spelling, which FaceBookAdapter calls.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookWrapper {

	public static void onCreate(Activity activity) {
	}

	public static void onAcitivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onSaveInstanceState(Bundle outState) {
	}
}
