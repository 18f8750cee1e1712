/*
 * Game activity on FaceBookAdapter that registers itself with JniHelper once the base onCreate has
 * finished.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.teldatro.sdk.adapter.FaceBookAdapter;
import com.teldatro.sdk.data.JniHelper;

public class AppActivity extends FaceBookAdapter {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JniHelper.init(this);
	}
}
