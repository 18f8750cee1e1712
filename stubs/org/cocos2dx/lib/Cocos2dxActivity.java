/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib), which is not here. It only makes
 * the view of onCreateView() the content. Nothing renders and no native library is loaded.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}
}
