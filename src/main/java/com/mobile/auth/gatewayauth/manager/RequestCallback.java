/*
 * Receives a request's outcome: onSuccess with S, onError with E.
 */
package com.mobile.auth.gatewayauth.manager;

/**
 * Description:请求结果回调
 */
public interface RequestCallback<S, E> {
    void onSuccess(S result);

    void onError(E error);
}
