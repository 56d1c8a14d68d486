/*
 * Drives NJHttpUtil.httpPost against the running stub server and checks which callback fired, with
 * what values and on which thread. Each test calls startGame() first. post() blocks in waitFor
 * until a callback has set Result.thread, so the assertions after it read settled values. The
 * second test reads back the params the server received through server.lastParams(path). It
 * compares the sign there with one recomputed by NJUserConfigUtils.sortMD5Sign over the other
 * params.
 */
package com.aldano.sdk.http;

import android.os.Looper;
import android.provider.Settings;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.SdkTestSupport;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.server.StubServer;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** NJHttpUtil's rules: the envelope, its own error codes, the UI-thread switch, base params and signing. */
public class HttpClientTest extends SdkTestSupport {

    /** What a callback received, and on which thread. */
    private static class Result extends NJHttpRequestCallback {
        volatile String data;
        volatile int code;
        volatile String msg;
        /**
         * Each callback writes this field after its values, so a non-null thread tells waitFor
         * that data, or code and msg, are already written; volatile makes them visible to the test
         * thread.
         */
        volatile Thread thread;

        @Override
        public void onSuccess(String data) {
            this.data = data;
            thread = Thread.currentThread();
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            this.msg = msg;
            thread = Thread.currentThread();
        }
    }

    private Result post(String url, Map<String, Object> params, boolean onUI) throws Exception {
        final Result r = new Result();
        // With onUI the callback is wrapped by callbackOnUI, and the test expects it on the main
        // looper's thread; otherwise it expects a background thread.
        NJHttpUtil.getInstance().httpPost(url, params, onUI ? r.callbackOnUI(AldaNoGameSDK.getInstance().getApplication()) : r);
        waitFor(() -> r.thread != null);
        return r;
    }

    private static boolean onMain(Result r) {
        return r.thread == Looper.getMainLooper().getThread();
    }

    @Test
    public void envelopeErrorCodesAndUiThread() throws Exception {
        startGame();
        // code 200 -> onSuccess(data); off the main thread unless callbackOnUI
        Result ok = post(NJHttpConstant.HTTP_NOTICE_SWITCH, null, false);
        // The stub answers noticeSwitch with data {"status": n}, n taken from its config, so
        // onSuccess receives the envelope's data object serialized back to JSON.
        assertEquals("{\"status\":" + server.config().get("notice_switch").getAsInt() + "}", ok.data);
        assertFalse(onMain(ok));
        ok = post(NJHttpConstant.HTTP_NOTICE_SWITCH, null, true);
        assertTrue(ok.data != null && onMain(ok));
        // another code -> onFail(code, msg) (no user: the questionnaire answers 401)
        Result fail = post(NJHttpConstant.HTTP_GET_QUESTION, null, false);
        assertEquals(401, fail.code);
        assertEquals("请先登录", fail.msg);
        assertNull(fail.data);
        assertFalse(onMain(fail));
        fail = post(NJHttpConstant.HTTP_GET_QUESTION, null, true);
        assertTrue(fail.code == 401 && onMain(fail));
        // an HTML page does not parse: 103; a closed port: 104
        assertEquals(103, post(NJHttpConstant.HTTP_USER_AGREEMENT, null, false).code);
        assertEquals(104, post("http://127.0.0.1:1/config/noticeSwitch", null, false).code);
    }

    @Test
    public void baseParamsEmptyValuesAndSign() throws Exception {
        // Set before startGame so that this fixed ANDROID_ID is the value later expected as the
        // mid base param.
        Settings.Secure.putString(AldaNoGameSDK.getInstance().getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        startGame();
        // the start's stat record reached the server
        waitFor(() -> server.stats().stream().anyMatch(s -> NJStatConstant.ACT_APP_START.equals(s.get("act"))));

        // Strips the host so the path matches the key under which the server stores a request's
        // params, here config/noticeSwitch.
        String path = NJHttpConstant.HTTP_NOTICE_SWITCH.substring(StubServer.HOST.length());
        Map<String, Object> params = new HashMap<>();
        params.put("keep", "v");
        params.put("blank", "");
        params.put("none", null);
        post(NJHttpConstant.HTTP_NOTICE_SWITCH, params, false);
        Map<String, String> got = server.lastParams(path);
        assertEquals("v", got.get("keep"));
        // An empty string and a null value are both dropped before sending, not sent as empty
        // params.
        assertFalse(got.containsKey("blank") || got.containsKey("none"));
        assertFalse(AldaNoGameSDK.getInstance().getPubkey().isEmpty());
        assertEquals(AldaNoGameSDK.getInstance().getPubkey(), got.get("pubkey"));
        assertEquals(AldaNoGameSDK.getInstance().getChannelId(), got.get("channel_id"));
        assertEquals("1", got.get("os"));
        assertEquals("a1b2c3d4e5f60718", got.get("mid"));
        assertTrue(got.containsKey("timestamp"));
        // With no cached user, uid and token are left out entirely rather than sent empty.
        assertFalse(got.containsKey("uid") || got.containsKey("token"));
        // Recomputes the sign over exactly what arrived, minus sign itself; equality shows the
        // sign covers the base params as well as the caller's.
        Map<String, Object> rest = new HashMap<String, Object>(got);
        Object sign = rest.remove("sign");
        assertEquals(NJUserConfigUtils.sortMD5Sign(rest).get("sign"), sign);

        // a cached user adds uid and token
        AldaNoUserModel user = new AldaNoUserModel();
        user.setUid("10001");
        user.setToken("tk");
        // Caching this user makes the next request carry its uid and token as base params.
        LocalUserBuffer.getInstance().saveUserInfo(user);
        post(NJHttpConstant.HTTP_NOTICE_SWITCH, null, false);
        got = server.lastParams(path);
        assertEquals("10001", got.get("uid"));
        assertEquals("tk", got.get("token"));
    }
}
