package com.mobile.auth.gatewayauth.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * Description:网络状态
 */
public class NetworkUtils {
    /**
     * The active network's type as text, such as "WIFI" or, with subtype, "MOBILE_LTE";
     * "none" when there is no active network.
     */
    public static String getNetworkType(Context context, boolean withSubtype) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return "none";
        }
        if (withSubtype && !TextUtils.isEmpty(info.getSubtypeName())) {
            return info.getTypeName() + "_" + info.getSubtypeName();
        }
        return info.getTypeName();
    }
}
