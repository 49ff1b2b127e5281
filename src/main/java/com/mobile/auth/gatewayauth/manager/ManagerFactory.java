/*
 * Holds one Logger that all managers built from this factory share.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.utils.Logger;

/**
 * Description:运营商管理共享的对象
 */
public class ManagerFactory {
    private final Logger logger = new Logger();

    public Logger getLogger() {
        return logger;
    }
}
