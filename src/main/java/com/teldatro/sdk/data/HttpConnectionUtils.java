/*
 * Performs a blocking HTTP GET with the Apache client and hands the body to a callback on the
 * calling thread.
 */
package com.teldatro.sdk.data;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpConnectionUtils {
	public void syncConnect(String path, HttpConnectionCallback callback) {
		String result = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(path);
			HttpResponse response = client.execute(get);

			// Only a 200 status reads the body; other statuses, and protocol or IO failures, leave
			// result null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);
		}

		// Reached after a success or a caught failure, with null in the failure case, so callers
		// must check for null.
		callback.execute(result);
	}

	public interface HttpConnectionCallback {
		public void execute(String result);
	}
}
