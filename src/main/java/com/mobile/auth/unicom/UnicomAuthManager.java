/*
 * Gets phone-number login tokens and verification tokens from the carrier's SDK client and reports
 * each outcome through the base manager's handleSuccess and handleFailure. The login-code and
 * login-token requests both fill a MonitorStruct with session, request, timing and network data,
 * then go through performCarrierRequest. That method calls getLoginInfo and turns the JSON reply
 * into a TokenInfo or an error. requestVerifyToken follows the same steps through getVerifyInfo,
 * but it needs only an access code. configure must run first, because it initialises the shared
 * client with the app credentials.
 */
package com.mobile.auth.unicom;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.cuccsdk.CuccApiClient;
import com.mobile.auth.cuccsdk.CuccResultListener;
import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.BaseAuthManager;
import com.mobile.auth.gatewayauth.manager.BaseAuthManager.RequestParam;
import com.mobile.auth.gatewayauth.manager.BaseAuthManager.TokenInfo;
import com.mobile.auth.gatewayauth.manager.ManagerFactory;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.ErrorInfo;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.model.cucctoken.CUCCTokenRB;
import com.mobile.auth.gatewayauth.utils.NetworkUtils;
import com.nirvana.tools.core.ExecutorManager;

/**
 * Description:联通取号管理
 */
public class UnicomAuthManager extends BaseAuthManager {
    /**
     * One client instance is shared by every request method, so configure's init call applies to
     * all later getLoginInfo and getVerifyInfo calls.
     */
    private CuccApiClient apiClient = CuccApiClient.getInstance();

    public UnicomAuthManager(Context context, ManagerFactory managerFactory) {
        // The "cu_xw" tag given here is the same one passed in every handleSuccess and
        // handleFailure call below, which keeps reported results tied to this manager.
        super(context, managerFactory, "cu_xw", "opencloud.wostore.cn");
    }

    @Override
    public void setDebug(boolean isDebug) {

    }

    @Override
    protected String mapResultCode(String messageCode, String resultCode) {
        try {
            // A null or empty messageCode is returned as it is, because switching on a null String
            // would throw.
            if (TextUtils.isEmpty(messageCode)) {
                return messageCode;
            }
            switch (messageCode) {
                case "10000":
                    return "600015";
                case "10001":
                case "10002":
                    return "600025";
                case "10003":
                case "10004":
                case "10005":
                    return "-10006";
                case "3057":
                    return "600018";
                default:
                    return resultCode;
            }
        } catch (Throwable e) {
            try {
                // Returning null here means a caller can get null from this method when the lookup
                // throws, as well as an empty input.
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    @Override
    public void configure(String appId, String appKey) {
        try {
            // The base configuration runs before the client init, so the base state is set even if
            // init throws; any throwable is only passed to ExceptionProcessor.
            super.configure(appId, appKey);
            apiClient.init(context, appId, appKey);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    @Override
    public synchronized void requestLoginCode(final RequestCallback<TokenInfo, ErrorInfo> callback, final RequestParam param) {
        try {
            final MonitorStruct struct = new MonitorStruct();
            // The timeout is recorded as a string here; the same inherited value is later cast to
            // int and sent to the carrier client.
            struct.putApiParam("timeout", String.valueOf(timeout));
            struct.setSessionId(param.getSessionId());
            struct.setRequestId(param.getRequestId());
            struct.setStartTime(System.currentTimeMillis());
            struct.setAction("cucc.get.logincode");
            // Only this request marks urgency 1; the login-token and verify-token records leave
            // the urgency at its default.
            struct.setUrgency(1);
            struct.setNetworkType(NetworkUtils.getNetworkType(context, true));
            performCarrierRequest(callback, struct, "600012");
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    @Override
    public synchronized void requestLoginToken(final RequestCallback<TokenInfo, ErrorInfo> callback, final RequestParam param) {
        try {
            final MonitorStruct struct = new MonitorStruct();
            struct.putApiParam("timeout", String.valueOf(timeout));
            struct.setSessionId(param.getSessionId());
            struct.setRequestId(param.getRequestId());
            struct.setStartTime(System.currentTimeMillis());
            struct.setAction("cucc.get.logintoken");
            struct.setNetworkType(NetworkUtils.getNetworkType(context, true));
            // The adapter sends onSuccess and onError on to the caller through deliverSuccess and
            // deliverError. Each step catches any Throwable, so an exception thrown by the
            // caller's callback goes to ExceptionProcessor instead of reaching the carrier
            // listener.
            performCarrierRequest(new RequestCallback<TokenInfo, ErrorInfo>() {
                public void deliverSuccess(TokenInfo account) {
                    try {
                        callback.onSuccess(account);
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }

                public void deliverError(ErrorInfo error) {
                    try {
                        callback.onError(error);
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }

                @Override
                public void onError(ErrorInfo error) {
                    try {
                        deliverError(error);
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }

                @Override
                public void onSuccess(TokenInfo account) {
                    try {
                        deliverSuccess(account);
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }
            }, struct, "600011");
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    @Override
    public synchronized void requestVerifyToken(final RequestCallback<TokenInfo, ErrorInfo> callback, final RequestParam param) {
        try {
            final MonitorStruct struct = new MonitorStruct();
            struct.putApiParam("timeout", String.valueOf(timeout));
            struct.setSessionId(param.getSessionId());
            struct.setRequestId(param.getRequestId());
            struct.setStartTime(System.currentTimeMillis());
            struct.setAction("cucc.getoken");
            struct.setNetworkType(NetworkUtils.getNetworkType(context, true));
            // The inherited timeout is narrowed to int here, so a value above Integer.MAX_VALUE
            // would not stay the same.
            apiClient.getVerifyInfo((int) timeout, new CuccResultListener() {
                @Override
                public void onResponse(String jsonStr) {
                    try {
                        // finishRequest is called before anything else in the reply, so it runs
                        // even when the JSON turns out to be empty or cannot be parsed.
                        apiClient.finishRequest();
                        struct.setCarrierReturnTime(System.currentTimeMillis());
                        logger.info("cucc：", "getVerifyInfo:", jsonStr);
                        // result stays null when jsonStr is null or empty, or when fromJson
                        // throws. The exception is only logged, so both cases end in the same
                        // "-10008" failure below.
                        CUCCTokenRB result = null;
                        try {
                            if (!TextUtils.isEmpty(jsonStr))
                                result = CUCCTokenRB.fromJson(jsonStr);
                        } catch (final Exception e) {
                            logger.e("CUCCValidManager init exception:", ExecutorManager.getErrorInfoFromException(e));
                        }
                        if (result == null) {
                            handleFailure(callback, "-10008", "JSON转换失败", jsonStr, "cu_xw", struct, "600011");
                            return;
                        }
                        // The carrier trace id is copied into the record before branching, so both
                        // success and failure reports carry it.
                        struct.setCarrierTraceId(result.getTraceId());
                        // A zero result code with missing data, or with an empty access code,
                        // still ends as a failure, carrying the carrier's code and message.
                        if (result.getResultCode() == 0 && result.getResultData()!=null) {
                            String accessToken = result.getResultData().getAccessCode();
                            long accessTokenExpire = result.getResultData().getExpires();
                            if (!TextUtils.isEmpty(accessToken)) {
                                struct.setAccessCode(accessToken);
                                // On this path the success report is made before the caller's
                                // onSuccess, and the access code is already stored in the record.
                                handleSuccess(String.valueOf(result.getResultCode()), "", "", true, "cu_xw", struct);
                                // Expiry is in seconds from the carrier and is turned into an
                                // absolute millisecond time. For example, expires 1800 at now T
                                // gives T + 1,800,000.
                                callback.onSuccess(TokenInfo.builder().token(accessToken).expiredTime(System.currentTimeMillis() + (accessTokenExpire * 1000)).build());
                                return;
                            }
                            if (result.getResultCode() == 3057) {
                                handleFailure(callback, String.valueOf(result.getResultCode()), "当前号码已被运营商管控，暂时无法使用该功能，请尝试其他方式", jsonStr, "cu_xw", struct, "600011");
                                return;
                            }
                            handleFailure(callback, String.valueOf(result.getResultCode()), result.getResultMsg(), jsonStr, "cu_xw", struct, "600011");
                            return;

                        }
                        // A non-zero code of 3057 gets a fixed message instead of the carrier's
                        // resultMsg; other codes pass the carrier's message through.
                        if (result.getResultCode() == 3057) {
                            handleFailure(callback, String.valueOf(result.getResultCode()), "当前号码已被运营商管控，暂时无法使用该功能，请尝试其他方式", jsonStr, "cu_xw", struct, "600011");
                            return;
                        }
                        handleFailure(callback, String.valueOf(result.getResultCode()), result.getResultMsg(), jsonStr, "cu_xw", struct, "600011");
                    } catch (final Throwable throwable) {
                        try {
                            ExceptionProcessor.processException(throwable);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }
            });
        } catch (final Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    @Override
    public void release() {

    }

    /**
     * Shared by the login-code and login-token paths. It calls getLoginInfo and maps the reply to
     * success or failure, using the errorCode supplied by the caller for every failure it reports.
     */
    private synchronized void performCarrierRequest(final RequestCallback<TokenInfo, ErrorInfo> callback, final MonitorStruct struct, final String errorCode) {
        try {
            apiClient.getLoginInfo((int) timeout, new CuccResultListener() {
                @Override
                public void onResponse(String jsonStr) {
                    try {
                        // As in the verify path, the request is finished before parsing, so a
                        // malformed reply still closes it.
                        apiClient.finishRequest();
                        struct.setCarrierReturnTime(System.currentTimeMillis());
                        logger.info("cucc：", "getLoginInfo:", jsonStr);
                        CUCCTokenRB result = null;
                        try {
                            if (!TextUtils.isEmpty(jsonStr))
                                result = CUCCTokenRB.fromJson(jsonStr);
                        } catch (final Exception e) {
                            logger.e("CUCCValidManager init exception:", ExecutorManager.getErrorInfoFromException(e));
                        }
                        // Empty or unparseable JSON is reported as "-10008", with the raw reply
                        // string attached for diagnosis.
                        if (result == null) {
                            handleFailure(callback, "-10008", "JSON转换失败", jsonStr, "cu_xw", struct, errorCode);
                            return;
                        }
                        struct.setCarrierTraceId(result.getTraceId());
                        // Login success needs result code 0 and non-null result data. Within that,
                        // both the mobile number and the access code must be non-empty; if either
                        // is missing, the case falls through to a failure.
                        if (result.getResultCode() == 0 && result.getResultData() != null) {
                            String mobile = result.getResultData().getMobile();
                            String accessToken = result.getResultData().getAccessCode();
                            long accessTokenExpire = result.getResultData().getExpires();
                            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(accessToken)) {
                                // The TokenInfo carries the phone number, the fixed protocol name
                                // and URL, the token, and an expiry of now plus expires times 1000
                                // ms.
                                callback.onSuccess(TokenInfo.builder().phoneNumber(mobile).protocolName("联通统一认证服务条款").protocolUrl("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true").token(accessToken).expiredTime(System.currentTimeMillis() + (accessTokenExpire * 1000)).build());
                                // These fields are written after the caller's onSuccess has
                                // already run, and before handleSuccess records the outcome.
                                struct.setAccessCode(accessToken);
                                struct.setPhoneNumber(mobile);
                                handleSuccess(String.valueOf(result.getResultCode()), "", "", true, "cu_xw", struct);
                                return;
                            }
                            if (result.getResultCode() == 3057) {
                                handleFailure(callback, String.valueOf(result.getResultCode()), "当前号码已被运营商管控，暂时无法使用该功能，请尝试其他方式", jsonStr, "cu_xw", struct, errorCode);
                                return;
                            }
                            handleFailure(callback, String.valueOf(result.getResultCode()), result.getResultMsg(), jsonStr, "cu_xw", struct, errorCode);
                            return;
                        }
                        // A non-zero reply reaches here. Code 3057 gets the fixed message, and
                        // every other code uses the carrier's resultMsg with the caller-chosen
                        // errorCode.
                        if (result.getResultCode() == 3057) {
                            handleFailure(callback, String.valueOf(result.getResultCode()), "当前号码已被运营商管控，暂时无法使用该功能，请尝试其他方式", jsonStr, "cu_xw", struct, errorCode);
                            return;
                        }
                        handleFailure(callback, String.valueOf(result.getResultCode()), result.getResultMsg(), jsonStr, "cu_xw", struct, errorCode);
                    } catch (final Throwable throwable) {
                        try {
                            ExceptionProcessor.processException(throwable);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }
            });
        } catch (final Throwable throwable) {
            // Throwables from getLoginInfo itself only go to ExceptionProcessor, so the callback
            // is not invoked on this path.
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }
}
