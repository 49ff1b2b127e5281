/*
 * Immutable failure result: code is this SDK's code, msg is the message text and carrierCode is
 * the carrier's own code; toString prints all three.
 */
package com.mobile.auth.gatewayauth.manager.base;

/**
 * Description:请求失败信息
 */
public class ErrorInfo {
    /**
     * None of the three is checked for null.
     */
    private final String code;
    private final String msg;
    private final String carrierCode;

    public ErrorInfo(String code, String msg, String carrierCode) {
        this.code = code;
        this.msg = msg;
        this.carrierCode = carrierCode;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", msg=" + msg + ", carrierCode=" + carrierCode + "}";
    }
}
