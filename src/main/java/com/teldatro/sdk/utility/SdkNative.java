/*
 * Declares a native callback that takes a request id and a string.
 */
package com.teldatro.sdk.utility;

public class SdkNative {


    public static int REQUESTID_FBDOWNLOAD = 1;

    public static native void nativeCallBack(int requestId, String param);
}
