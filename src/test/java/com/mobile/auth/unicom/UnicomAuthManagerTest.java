/*
 * Checks the carrier manager end to end against the carrier client: setUp gives the SIM a number
 * and configures the manager, and request() runs one request with a Recorder as the callback.
 * Assertions need the callback to run before the request returns, and they read the newest log
 * line for a tag through lastLog. replyWith swaps in fixed replies to drive the failure paths.
 */
package com.mobile.auth.unicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mobile.auth.cuccsdk.CuccApiClient;
import com.mobile.auth.cuccsdk.CuccResultListener;
import com.mobile.auth.gatewayauth.manager.BaseAuthManager.RequestParam;
import com.mobile.auth.gatewayauth.manager.BaseAuthManager.TokenInfo;
import com.mobile.auth.gatewayauth.manager.ManagerFactory;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.ErrorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnicomAuthManagerTest {
    /**
     * One param serves every request; no test checks its ids.
     */
    private static final RequestParam PARAM = new RequestParam("session", "request");
    private Context context;
    private UnicomAuthManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The client keeps the last 11 digits and so drops the 86 prefix, which makes the masked
        // number 186****5678.
        setLine1Number("+8618612345678");
        manager = new UnicomAuthManager(context, new ManagerFactory());
        // Non-empty credentials are needed, or every reply is the client's not-initialised error.
        manager.configure("app-id", "app-key");
    }

    @Test
    public void configureInitialisesCarrierClientWithSameKey() {
        // The test expects configure to pass the empty key on to the client, whose not-initialised
        // message must then reach the callback unchanged.
        manager.configure("app-id", "");
        assertEquals("client not initialised", request(manager::requestLoginCode).error.getMsg());
    }

    @Test
    public void loginCodeGivesMaskedNumberProtocolAndExpiryAndLogsMonitoring() {
        long before = System.currentTimeMillis();
        TokenInfo info = request(manager::requestLoginCode).token;
        assertEquals("186****5678", info.getPhoneNumber());
        assertEquals("联通统一认证服务条款", info.getProtocolName());
        assertTrue(info.getProtocolUrl().startsWith("https://opencloud.wostore.cn/"));
        // The client's 600-second expires must come back as milliseconds added to the request
        // time.
        assertTrue(info.getExpiredTime() >= before + 600_000 && info.getExpiredTime() <= System.currentTimeMillis() + 600_000);
        String monitor = lastLog("GatewayAuth");
        // The record's accessCode must equal the token given to the caller.
        assertTrue(monitor, monitor.contains("action=cucc.get.logincode") && monitor.contains("urgency=1")
                && monitor.contains("success=true") && monitor.contains("accessCode=" + info.getToken()));
    }

    @Test
    public void loginTokenSucceedsAndCallerExceptionIsReportedNotThrown() {
        assertEquals("186****5678", request(manager::requestLoginToken).token.getPhoneNumber());
        // An exception thrown by the callback must not escape the request; it is expected in
        // ExceptionProcessor's log, whose stack trace text holds its message.
        manager.requestLoginToken(new Recorder() {
            @Override
            public void onSuccess(TokenInfo result) {
                throw new IllegalStateException("caller failed");
            }
        }, PARAM);
        assertTrue(lastLog("ExceptionProcessor").contains("caller failed"));
    }

    @Test
    public void verifyTokenGivesTokenAndExpiry() {
        long before = System.currentTimeMillis();
        TokenInfo info = request(manager::requestVerifyToken).token;
        assertTrue(info.getToken().length() > 0 && info.getExpiredTime() >= before + 600_000);
        assertTrue(lastLog("GatewayAuth").contains("action=cucc.getoken"));
    }

    @Test
    public void noPhoneNumberFailsUnderEachRequestsOwnCodeAndLogsFailure() {
        setLine1Number(null);
        // The client answers resultCode 2, and each request type must report its own code for it:
        // 600012 for the login code, 600011 for both token requests.
        ErrorInfo error = request(manager::requestLoginCode).error;
        assertEquals("600012", error.getCode());
        assertEquals("2", error.getCarrierCode());
        // The two keys are adjacent because handleSuccess sets success and then carrierCode, and
        // the map keeps that order.
        assertTrue(lastLog("GatewayAuth").contains("success=false, carrierCode=2"));
        assertEquals("600011", request(manager::requestLoginToken).error.getCode());
        assertEquals("600011", request(manager::requestVerifyToken).error.getCode());
    }

    @Test
    public void mapResultCodeTable() {
        assertEquals("600015", manager.mapResultCode("10000", "600012"));
        assertEquals("600025", manager.mapResultCode("10001", "600012"));
        assertEquals("-10006", manager.mapResultCode("10003", "600012"));
        assertEquals("600018", manager.mapResultCode("3057", "600012"));
        // A code missing from the table yields the default argument.
        assertEquals("600012", manager.mapResultCode("-10008", "600012"));
    }

    @Test
    public void carrierRepliesThatFail() {
        replyWith("{\"resultCode\":3057,\"resultMsg\":\"blocked\"}");
        ErrorInfo error = request(manager::requestLoginCode).error;
        assertEquals("600018", error.getCode());
        // A mapped code also replaces the carrier's message.
        assertEquals("当前号码已被运营商管控，暂时无法使用该功能，请尝试其他方式", error.getMsg());

        // resultCode 0 without an accessCode must still fail, with the carrier's own message.
        replyWith("{\"resultCode\":0,\"resultMsg\":\"no code\",\"resultData\":{\"mobile\":\"186****5678\"}}");
        assertEquals("no code", request(manager::requestLoginCode).error.getMsg());

        replyWith("");
        // Empty text must report carrier code -10008; the malformed JSON below must give the
        // request's default code and a JSON-conversion message.
        assertEquals("-10008", request(manager::requestLoginToken).error.getCarrierCode());

        replyWith("{not json");
        error = request(manager::requestVerifyToken).error;
        assertEquals("600011", error.getCode());
        assertEquals("JSON转换失败", error.getMsg());
    }

    private void setLine1Number(String number) {
        shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number(number);
    }

    /** Hands the manager a carrier client that answers every request with this reply. */
    private void replyWith(String reply) {
        // Sets the manager's apiClient field by reflection, so renaming that field breaks these
        // tests.
        ReflectionHelpers.setField(manager, "apiClient", new CuccApiClient() {
            @Override
            public void getLoginInfo(int timeout, CuccResultListener listener) {
                listener.onResponse(reply);
            }

            @Override
            public void getVerifyInfo(int timeout, CuccResultListener listener) {
                listener.onResponse(reply);
            }
        });
    }

    private static String lastLog(String tag) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws IndexOutOfBoundsException when nothing was logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }

    private interface Request {
        void run(RequestCallback<TokenInfo, ErrorInfo> callback, RequestParam param);
    }

    /**
     * Returns right after the call, so a request that calls back later leaves both Recorder fields
     * null.
     */
    private static Recorder request(Request request) {
        Recorder recorder = new Recorder();
        request.run(recorder, PARAM);
        return recorder;
    }

    private static class Recorder implements RequestCallback<TokenInfo, ErrorInfo> {
        TokenInfo token;
        ErrorInfo error;

        @Override
        public void onSuccess(TokenInfo result) {
            token = result;
        }

        @Override
        public void onError(ErrorInfo error) {
            this.error = error;
        }
    }
}
