/*
 * Stand-in for the carrier's client SDK, which can't be had here: the listener that receives
 * the gateway's JSON reply.
 */
package com.mobile.auth.cuccsdk;

public interface CuccResultListener {
    void onResponse(String jsonStr);
}
