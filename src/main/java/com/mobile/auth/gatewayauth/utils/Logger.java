/*
 * Writes each call's parts, joined with no separator, as one Android log line under the tag
 * GatewayAuth.
 */
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

/**
 * Description:日志输出，各段拼接为一行
 */
public class Logger {
    private static final String TAG = "GatewayAuth";

    public void info(String... parts) {
        Log.i(TAG, String.join("", parts));
    }

    public void e(String... parts) {
        Log.e(TAG, String.join("", parts));
    }
}
