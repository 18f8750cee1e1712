/*
 * Stand-in for the game's native half: Robolectric makes SdkNative.nativeCallBack a no-op (its
 * package is instrumented in robolectric.properties), and this shadow records each callback.
 */
package com.teldatro.sdk.utility;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SdkNative.class)
public class ShadowSdkNative {
	/**
	 * Static, so tests clear it before use; a blocking queue lets them wait with a timeout for
	 * callbacks from other threads.
	 */
	public static final BlockingQueue<String> callbacks = new LinkedBlockingQueue<String>();

	@Implementation
	protected static void nativeCallBack(int requestId, String param) {
		// Recorded as requestId:param, the form the tests compare against.
		callbacks.add(requestId + ":" + param);
	}
}
