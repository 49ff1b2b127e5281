/*
 * Base for carrier number-fetch managers: a subclass implements the three token requests and
 * mapResultCode, which turns carrier codes into this SDK's codes. Each request reports through a
 * RequestCallback, with TokenInfo on success or ErrorInfo on failure. The constructor takes its
 * Logger from the ManagerFactory, and configure stores the app credentials that subclasses read.
 * Each request fills a MonitorStruct, which handleSuccess or handleFailure finishes and logs.
 * handleFailure also builds the ErrorInfo through mapResultCode.
 */
package com.mobile.auth.gatewayauth.manager;

import android.content.Context;

import com.mobile.auth.gatewayauth.manager.base.ErrorInfo;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.Logger;

/**
 * Description:运营商取号管理的基类
 */
public abstract class BaseAuthManager {
    /**
     * Fields are protected so subclasses read them directly; appId and appKey stay null until
     * configure is called.
     */
    protected Context context;
    protected ManagerFactory managerFactory;
    protected String vendorKey;
    protected String host;
    protected String appId;
    protected String appKey;
    /** Request timeout in milliseconds. */
    protected long timeout = 5000;
    protected Logger logger;

    public BaseAuthManager(Context context, ManagerFactory managerFactory, String vendorKey, String host) {
        this.context = context;
        this.managerFactory = managerFactory;
        this.vendorKey = vendorKey;
        this.host = host;
        // Taken from the factory rather than created, so every manager built from one factory
        // writes through the same Logger; a null factory throws NullPointerException here.
        this.logger = managerFactory.getLogger();
    }

    public abstract void setDebug(boolean isDebug);

    /**
     * Maps the carrier's code to this SDK's code; resultCode is the default for codes it does not know.
     */
    protected abstract String mapResultCode(String messageCode, String resultCode);

    /**
     * Stores both values as given, with no check for null or empty; a second call replaces both.
     */
    public void configure(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public abstract void requestLoginCode(RequestCallback<TokenInfo, ErrorInfo> callback, RequestParam param);

    public abstract void requestLoginToken(RequestCallback<TokenInfo, ErrorInfo> callback, RequestParam param);

    public abstract void requestVerifyToken(RequestCallback<TokenInfo, ErrorInfo> callback, RequestParam param);

    public abstract void release();

    /**
     * Finishes the monitor struct with the outcome and end time, and logs it.
     */
    protected void handleSuccess(String code, String msg, String raw, boolean isSuccess, String vendorKey, MonitorStruct struct) {
        // Despite the name, this records any outcome: isSuccess decides the success flag, and the
        // end time is taken at this call.
        struct.setSuccess(isSuccess);
        struct.setCarrierCode(code);
        struct.setCarrierMsg(msg);
        struct.setCarrierRaw(raw);
        struct.setVendorKey(vendorKey);
        struct.setEndTime(System.currentTimeMillis());
        // Logger joins the two parts with no separator, so the record becomes a single log line
        // under the GatewayAuth tag.
        logger.info("monitor：", struct.toString());
    }

    /**
     * Finishes and logs the monitor struct as failed, then reports the mapped code to the callback.
     */
    protected void handleFailure(RequestCallback<TokenInfo, ErrorInfo> callback, String carrierCode, String msg, String raw,
                                 String vendorKey, MonitorStruct struct, String defaultCode) {
        // Finishing and logging come before the callback, so the record is written even when
        // onError throws.
        handleSuccess(carrierCode, msg, raw, false, vendorKey, struct);
        // The ErrorInfo carries the mapped code, the message as given and the raw carrier code, so
        // callers see both codes.
        callback.onError(new ErrorInfo(mapResultCode(carrierCode, defaultCode), msg, carrierCode));
    }

    /**
     * Session and request ids for one call; both are final and are not checked for null.
     */
    public static class RequestParam {
        private final String sessionId;
        private final String requestId;

        public RequestParam(String sessionId, String requestId) {
            this.sessionId = sessionId;
            this.requestId = requestId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    /**
     * builder() makes a new instance, and each setter mutates it and returns it; build() returns
     * that same object, so setters called after build still change it.
     */
    public static class TokenInfo {
        private String phoneNumber;
        private String protocolName;
        private String protocolUrl;
        private String token;
        private long expiredTime;

        public static TokenInfo builder() {
            return new TokenInfo();
        }

        public TokenInfo phoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public TokenInfo protocolName(String protocolName) {
            this.protocolName = protocolName;
            return this;
        }

        public TokenInfo protocolUrl(String protocolUrl) {
            this.protocolUrl = protocolUrl;
            return this;
        }

        public TokenInfo token(String token) {
            this.token = token;
            return this;
        }

        public TokenInfo expiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
            return this;
        }

        public TokenInfo build() {
            return this;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProtocolName() {
            return protocolName;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }

        public String getToken() {
            return token;
        }

        public long getExpiredTime() {
            return expiredTime;
        }

        @Override
        public String toString() {
            // Leaves out protocolUrl but prints the phone number and the token.
            return "TokenInfo{phoneNumber=" + phoneNumber + ", protocolName=" + protocolName + ", token=" + token
                    + ", expiredTime=" + expiredTime + "}";
        }
    }
}
