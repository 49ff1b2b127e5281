/*
 * Collects one request's monitoring record: each setter puts a value under a fixed key of an
 * insertion-ordered map. toString prints those values and then the API parameters as one line.
 */
package com.mobile.auth.gatewayauth.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description:单次请求的监控记录，按设置的顺序记下各项
 */
public class MonitorStruct {
    /**
     * Setting a key again replaces its value but keeps the position of its first put. For example,
     * setSuccess then setCarrierCode prints success=false, carrierCode=2 side by side, unless
     * either key was set earlier.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();
    /**
     * Kept apart from the values and printed after them; an empty map prints as {}.
     */
    private final Map<String, String> apiParams = new LinkedHashMap<>();

    public void putApiParam(String key, String value) {
        apiParams.put(key, value);
    }

    public void setAction(String action) {
        values.put("action", action);
    }

    public void setSessionId(String sessionId) {
        values.put("sessionId", sessionId);
    }

    public void setRequestId(String requestId) {
        values.put("requestId", requestId);
    }

    public void setVendorKey(String vendorKey) {
        values.put("vendorKey", vendorKey);
    }

    public void setNetworkType(String networkType) {
        values.put("networkType", networkType);
    }

    public void setCarrierTraceId(String carrierTraceId) {
        values.put("carrierTraceId", carrierTraceId);
    }

    public void setAccessCode(String accessCode) {
        values.put("accessCode", accessCode);
    }

    public void setPhoneNumber(String phoneNumber) {
        values.put("phoneNumber", phoneNumber);
    }

    public void setCarrierCode(String carrierCode) {
        values.put("carrierCode", carrierCode);
    }

    public void setCarrierMsg(String carrierMsg) {
        values.put("carrierMsg", carrierMsg);
    }

    public void setCarrierRaw(String carrierRaw) {
        values.put("carrierRaw", carrierRaw);
    }

    /**
     * Values keep their own boxed types, so numbers and booleans print through their own toString.
     */
    public void setUrgency(int urgency) {
        values.put("urgency", urgency);
    }

    public void setSuccess(boolean success) {
        values.put("success", success);
    }

    public void setStartTime(long startTime) {
        values.put("startTime", startTime);
    }

    public void setCarrierReturnTime(long carrierReturnTime) {
        values.put("carrierReturnTime", carrierReturnTime);
    }

    public void setEndTime(long endTime) {
        values.put("endTime", endTime);
    }

    @Override
    public String toString() {
        return "MonitorStruct" + values + " apiParams=" + apiParams;
    }
}
