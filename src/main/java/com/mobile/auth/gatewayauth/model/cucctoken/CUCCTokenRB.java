/*
 * Parsed form of the carrier's token reply: fromJson reads the reply text into the top-level
 * fields and, when present, into a ResultData. There are no setters, so fromJson is the only
 * writer of these fields.
 */
package com.mobile.auth.gatewayauth.model.cucctoken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:联通取号接口的返回
 */
public class CUCCTokenRB {
    private int resultCode;
    private String resultMsg;
    private String traceId;
    private ResultData resultData;

    /**
     * Reads {resultCode, resultMsg, traceId, resultData: {mobile, accessCode, expires}}.
     * Throws JSONException on malformed text or a missing resultCode.
     */
    public static CUCCTokenRB fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        CUCCTokenRB result = new CUCCTokenRB();
        // The only required key: a missing or non-numeric resultCode throws JSONException, as does
        // empty or malformed text in the constructor above.
        result.resultCode = object.getInt("resultCode");
        // optString gives an empty string, not null, when the key is absent.
        result.resultMsg = object.optString("resultMsg");
        result.traceId = object.optString("traceId");
        // resultData stays null when the key is absent or is not an object, so callers must check
        // getResultData for null.
        JSONObject data = object.optJSONObject("resultData");
        if (data != null) {
            result.resultData = new ResultData();
            result.resultData.mobile = data.optString("mobile");
            result.resultData.accessCode = data.optString("accessCode");
            // A missing expires reads as 0.
            result.resultData.expires = data.optLong("expires");
        }
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getTraceId() {
        return traceId;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData {
        private String mobile;
        private String accessCode;
        private long expires;

        public String getMobile() {
            return mobile;
        }

        public String getAccessCode() {
            return accessCode;
        }

        public long getExpires() {
            return expires;
        }
    }
}
