/*
 * Stand-in for the carrier's client SDK and the sign-in gateway behind it, which can't be had here.
 * It answers at once, from its initialisation and the device's SIM line number.
 */
package com.mobile.auth.cuccsdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class CuccApiClient {
    private static final CuccApiClient INSTANCE = new CuccApiClient();
    /** Lifetime of an access code, in seconds. */
    private static final long EXPIRES = 600;

    private Context context;
    private String appId;
    private String appKey;

    public static CuccApiClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void getLoginInfo(int timeout, CuccResultListener listener) {
        listener.onResponse(reply(true));
    }

    public void getVerifyInfo(int timeout, CuccResultListener listener) {
        listener.onResponse(reply(false));
    }

    public void finishRequest() {
        // Replies are given at once: no request is left open.
    }

    private String reply(boolean withMobile) {
        try {
            JSONObject reply = new JSONObject().put("traceId", UUID.randomUUID().toString());
            if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                return reply.put("resultCode", 1).put("resultMsg", "client not initialised").toString();
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony == null ? null : telephony.getLine1Number();
            String digits = number == null ? "" : number.replaceAll("\\D", "");
            if (digits.length() > 11) {
                digits = digits.substring(digits.length() - 11); // drops a country code such as +86
            }
            if (digits.length() < 7) {
                return reply.put("resultCode", 2).put("resultMsg", "no phone number on this SIM").toString();
            }
            JSONObject data = new JSONObject()
                    .put("accessCode", UUID.randomUUID().toString().replace("-", ""))
                    .put("expires", EXPIRES);
            if (withMobile) {
                data.put("mobile", digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4));
            }
            return reply.put("resultCode", 0).put("resultMsg", "success").put("resultData", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
