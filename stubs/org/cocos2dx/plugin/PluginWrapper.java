/*
 * Stand-in for cocos2d-x plugin-x's PluginWrapper. No plugin is loaded here, so no plugin takes an
 * activity result.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

public class PluginWrapper {

	public static void init(Context context) {
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
