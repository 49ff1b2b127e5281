/*
 * Walks the caller's side of one-tap login. It gives the Robolectric SIM a line number and
 * configures a manager, then runs all three requests under one session with separate request ids.
 * It then clears the number and repeats the login-code request to show the failure path, with
 * PRINT printing each outcome.
 */
package com.mobile.auth.unicom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.manager.BaseAuthManager.RequestParam;
import com.mobile.auth.gatewayauth.manager.BaseAuthManager.TokenInfo;
import com.mobile.auth.gatewayauth.manager.ManagerFactory;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The caller's part of the one-tap login, run under Robolectric.
 * Run with: mvn -q test -Dtest=UnicomAuthExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnicomAuthExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // An 11-digit number is kept whole, so login results print it masked to its first three
        // and last four digits.
        shadowOf(telephony).setLine1Number("18612345678");

        UnicomAuthManager manager = new UnicomAuthManager(context, new ManagerFactory());
        // Both values must be non-empty, or every reply is a not-initialised error.
        manager.configure("example-app-id", "example-app-key");
        manager.requestLoginCode(PRINT, new RequestParam("session-1", "request-1"));
        manager.requestLoginToken(PRINT, new RequestParam("session-1", "request-2"));
        manager.requestVerifyToken(PRINT, new RequestParam("session-1", "request-3"));

        shadowOf(telephony).setLine1Number(null);
        // With no number the client replies with resultCode 2, so this prints an ErrorInfo instead
        // of a TokenInfo.
        manager.requestLoginCode(PRINT, new RequestParam("session-1", "request-4"));
    }

    /**
     * Prints through toString, so results show the token but not the protocol URL.
     */
    private static final RequestCallback<TokenInfo, ErrorInfo> PRINT = new RequestCallback<TokenInfo, ErrorInfo>() {
        @Override
        public void onSuccess(TokenInfo result) {
            System.out.println(result);
        }

        @Override
        public void onError(ErrorInfo error) {
            System.out.println(error);
        }
    };
}
