package com.mobile.auth.gatewayauth;

import android.util.Log;

import com.nirvana.tools.core.ExecutorManager;

/**
 * Description:异常上报
 */
public class ExceptionProcessor {
    private static final String TAG = "ExceptionProcessor";

    /**
     * Reports the exception with its stack trace. Never throws.
     */
    public static void processException(Throwable throwable) {
        try {
            Log.e(TAG, ExecutorManager.getErrorInfoFromException(throwable));
        } catch (Throwable ignored) {
        }
    }
}
