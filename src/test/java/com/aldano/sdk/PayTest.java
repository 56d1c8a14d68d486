/*
 * Drives the SDK's pay flow in Robolectric against StubServer and checks the game's printed
 * callbacks, the activities started and the parameters the server last received. The static login
 * helper writes open_fcm and force_fcm into the server's sdk_setting, starts the example game,
 * logs in and can pass the ID screen. payPage, web and myFun reach the opened pay activity's
 * WebView and the object it exposes to script as "myFun", so a test can make the calls the page's
 * script would. cleanUp runs after each test because the ping timer, the order-query timer and
 * PayTask's result code are static and would outlive the test.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.view.control.NJQueryOrderTimeMonitor;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebViewInterface;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.sdk.widget.TimeMonitor;
import com.aldano.server.StubServer;
import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.game.GameReportHelper;
import com.game.jjpt.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay in debug and normal mode, the pay page's script calls, the ID screen
 * before paying, and the online-time ping. The static helpers are shared with PayRulesTest.
 */
public class PayTest extends SdkTestSupport {
    /**
     * Every order built by order() carries this URL, and the pay page's loaded URL must start with
     * it followed by "?".
     */
    static final String PAY_PAGE = StubServer.HOST + "api/pay/page";

    /**
     * ID numbers typed into the ID screen by verify: ADULT where verification must succeed before
     * paying, MINOR in the online-time test that expects the fatigue stop toast.
     */
    static final String ADULT = "11010119900307001X";
    static final String MINOR = "110101201501010016";

    /**
     * With nj_isDebug set to "true", pay goes to api/pay/pay_debug and reports code 100009 with
     * the order number, and no activity is started.
     */
    @Test
    public void debugPaySettlesOnServer() throws Exception {
        MainActivity game = login(this, 0, 0, null);
        AldaNoGameSDK.getInstance().getSdkParams().getMapParams().put("nj_isDebug", "true");
        AldaNoGameSDK.getInstance().pay(order("D1"));
        waitForLog("onPayResult code=100009 msg={\"order_no\":\"D1\"");
        assertEquals("D1", server.lastParams("api/pay/pay_debug").get("order_no"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * The pay activity (action 8) loads PAY_PAGE with a query; the test removes sign and
     * recomputes it with sortMD5Sign over the remaining params, so any added or dropped param
     * breaks the match.
     */
    @Test
    public void payOpensPayPageWithSignedOrderParams() throws Exception {
        MainActivity game = login(this, 0, 0, null);
        AldaNoGameSDK.getInstance().getSdkParams().getMapParams().put("nj_subchannel", "");   // left out, not signed
        // The order number holds '&' and '+', so it only comes back whole from query() if the SDK
        // encodes it in the URL.
        Activity page = payPage(this, game, "P1&2+3");
        assertEquals(8, page.getIntent().getIntExtra("action", 0));
        String url = shadowOf(web(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(PAY_PAGE + "?"));
        Map<String, Object> params = query(url);
        assertEquals("P1&2+3", params.get("order_no"));
        assertEquals(LocalUserBuffer.getInstance().getUserInfo().getUid(), params.get("uid"));
        Object sign = params.remove("sign");
        assertEquals(NJUserConfigUtils.sortMD5Sign(params).get("sign"), sign);
    }

    @Test
    public void payPageScriptPaysAndReportsEachOutcome() throws Exception {
        MainActivity game = login(this, 0, 0, null);
        Activity page = payPage(this, game, "A1");
        // Alipay (12): the stand-in answers unpaid, the user left: cancel code
        myFun(page).gotoPay("A1", "12");
        // alipayView waits for the fragment's hidden pay_webview to load a URL; passing that URL
        // to its WebViewClient lets the SDK handle it, and the callback reports 1000012.
        WebView hidden = alipayView(this, page);
        assertEquals("12", server.lastParams("api/pay/payV2").get("payment_type"));
        shadowOf(hidden).getWebViewClient().shouldOverrideUrlLoading(hidden, shadowOf(hidden).getLastLoadedUrl());
        waitForLog("onPayResult code=1000012 msg={\"order_no\":\"A1\"");
        assertTrue(page.isFinishing());

        page = payPage(this, game, "W1");
        // Type "21" only shows the toast checked below, and the same page is then reused for type
        // "13".
        myFun(page).gotoPay("W1", "21");
        waitFor(() -> "检测到您的手机未安装微信，请先下载微信".equals(ShadowToast.getTextOfLatestToast()));

        myFun(page).gotoPay("W1", "13");
        final WebView web = web(page);
        // Type "13" loads api/pay/h5 in the page's own WebView; native_url inside it keeps
        // order_no and payment_type unsigned, while the outer query is signed.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith(StubServer.HOST + "api/pay/h5"));
        Map<String, Object> scan = query(shadowOf(web).getLastLoadedUrl());
        assertTrue(scan.containsKey("sign"));
        assertEquals(StubServer.HOST + "api/pay/h5?order_no=W1&payment_type=13", scan.get("native_url"));

        // the page says paid (1): the server is asked; unpaid first, then paid once settled
        myFun(page).payResult("W1", 1);
        // Before settlement the server answers unpaid, so a paid report from the page still ends
        // in 1000010.
        waitForLog("onPayResult code=1000010 msg={\"order_no\":\"W1\"");
        settle("W1");
        // Cleared so that index 0 is the purchase event from this payment alone.
        GameReportHelper.events.clear();
        myFun(page).payResult("W1", 1);
        waitForLog("onPayResult code=100009 msg={\"order_no\":\"W1\"");
        assertEquals("onEventPurchase", GameReportHelper.events.get(0)[0]);   // allow_report

        page = payPage(this, game, "B1");
        // Leaving the pay page by nj_back reports 1000010 and finishes the page.
        click(page.getWindow().getDecorView(), "nj_back");
        waitForLog("onPayResult code=1000010 msg={\"order_no\":\"B1\"");
        assertTrue(page.isFinishing());

        page = payPage(this, game, "F1");
        // An empty order number stops at the toast below.
        myFun(page).gotoPay("", "12");
        waitFor(() -> "订单号不能为空".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * With open_fcm 1 the login leaves the user unverified, so pay first opens the ID screen
     * (action 3), and after verification the pay page opens with the same PayParams.
     */
    @Test
    public void unverifiedUserVerifiesBeforePaying() throws Exception {
        MainActivity game = login(this, 1, 0, null);
        AldaNoGameSDK.getInstance().pay(order("V1"));
        Activity auth = next(game);
        assertEquals(3, auth.getIntent().getIntExtra("action", 0));
        verify(this, auth, ADULT);
        Activity page = next(game);
        assertEquals(8, page.getIntent().getIntExtra("action", 0));
        assertEquals("V1", ((PayParams) page.getIntent().getSerializableExtra("PayParams")).getOrder_no());
    }

    @Test
    public void backingOutOfIdScreenPaysUnverified() throws Exception {
        MainActivity game = login(this, 1, 0, null);
        AldaNoGameSDK.getInstance().pay(order("U1"));
        click(next(game).getWindow().getDecorView(), "nj_back");
        assertEquals(8, next(game).getIntent().getIntExtra("action", 0));
        assertEquals(-1, LocalUserBuffer.getInstance().getUserInfo().getFcm());
        // the same when the process started again under the ID screen: no settings loaded
        AldaNoGameSDK.getInstance().pay(order("U2"));
        Activity auth = next(game);
        // With the global setting null, as after a restart, back must still lead to the pay page
        // carrying U2.
        SDKConfigManger.getInstance().setGlobalSDKSetting(null);
        click(auth.getWindow().getDecorView(), "nj_back");
        assertEquals("U2", ((PayParams) next(game).getIntent().getSerializableExtra("PayParams")).getOrder_no());
    }

    @Test
    public void roleDataStartsOnlinePingAndLogoutStopsIt() throws Exception {
        login(this, 1, 0, MINOR);
        setField(TimeMonitor.getInstance(), "delayStartTime", 0);
        server.config().addProperty("daily_online_seconds", 0);
        UserExtraData role = new UserExtraData();
        role.setDataType("1");
        AldaNoGameSDK.getInstance().reportGameRoleInfoApi(role);
        waitFor(() -> NJUserConfigUtils.getInstance().getAccountCenterConfigData().getGameOnLineInfo().getOnline_time() == 0);
        assertNotNull(server.lastParams("addiction/online"));
        waitFor(() -> stopText().equals(ShadowToast.getTextOfLatestToast()));
        AldaNoGameSDK.getInstance().logout();
        waitForLog("onLogoutResult code=1000116");
        assertNull(getField(TimeMonitor.getInstance(), "mTimer"));
    }

    @After
    public void stopTimers() {
        cleanUp();
    }

    // ---- helpers (also used by PayRulesTest) ----

    /** Stops the timers a test may have started and restores the Alipay stand-in's unpaid answer. */
    static void cleanUp() {
        // These monitors and PayTask hold static state that the per-test singleton reset does not
        // cover, so a running timer would keep firing into the next test.
        TimeMonitor.getInstance().stopPingOnlineTimeTask();
        NJQueryOrderTimeMonitor.getInstance().stopQueryOrderTimeTask();
        PayTask.setResultCodeForTest(null);
    }

    /**
     * Starts the game with the given open_fcm / force_fcm and logs in on the one-key page; with an ID
     * number, verifies it on the ID screen that the login opens. No started activity is left queued.
     */
    static MainActivity login(SdkTestSupport t, int openFcm, int forceFcm, String id) throws Exception {
        // The settings are written before startGame, the step that leads to init.
        JsonObject setting = t.server.config().getAsJsonObject("sdk_setting");
        setting.addProperty("open_fcm", openFcm);
        setting.addProperty("force_fcm", forceFcm);
        MainActivity game = t.startGame();
        click(t.next(game).getWindow().getDecorView(), "nj_onekey_login");
        t.waitForLog("onLoginResult code=100003");
        // Waits for the account center config loaded after login, since later steps read it.
        t.waitFor(() -> NJUserConfigUtils.getInstance().getAccountCenterConfigData().getCenterArray() != null);
        if (id != null) {
            verify(t, t.next(game), id);
        }
        // Clears the queue so a later next(game) returns only an activity started by the test's
        // own action.
        shadowOf(game).clearNextStartedActivities();
        return game;
    }

    /** Fills in the ID screen as a user and waits until it closes on success. */
    static void verify(SdkTestSupport t, Activity auth, String id) throws Exception {
        // Types a fixed name and the given ID, ticks the privacy checkbox, commits, and returns
        // once the screen finishes; a rejected ID makes waitFor fail after about 10 s.
        View root = auth.getWindow().getDecorView();
        ((EditText) auth.findViewById(AldaNoResourceUtil.getId(auth, "nj_input_name"))).setText("张三");
        ((EditText) auth.findViewById(AldaNoResourceUtil.getId(auth, "nj_input_Idcord"))).setText(id);
        t.click(root, "iv_privateCheckbox");
        click(root, "nj_commit_button");
        t.waitFor(auth::isFinishing);
    }

    /** The decoded params of a URL's query. */
    static Map<String, Object> query(String url) {
        // Splits after the first '?', on '&', and each pair at its first '='; only values are
        // decoded, a repeated key keeps its last value, and a pair without '=' throws. Example:
        // "?order_no=P1%262%2B3" yields order_no "P1&2+3".
        Map<String, Object> params = new HashMap<>();
        for (String kv : url.substring(url.indexOf('?') + 1).split("&")) {
            params.put(kv.substring(0, kv.indexOf('=')), Uri.decode(kv.substring(kv.indexOf('=') + 1)));
        }
        return params;
    }

    /**
     * Each order has amount "600" and PAY_PAGE as its pay URL.
     */
    static PayParams order(String no) {
        PayParams p = new PayParams();
        p.setOrder_no(no);
        p.setPay_url(PAY_PAGE);
        p.setAmount("600");
        return p;
    }

    /** The game pays; returns the pay page that opens. */
    static Activity payPage(SdkTestSupport t, MainActivity game, String no) throws Exception {
        // next() reads the next started intent and fails if pay started no activity.
        AldaNoGameSDK.getInstance().pay(order(no));
        return t.next(game);
    }

    static WebView web(Activity page) {
        return page.findViewById(AldaNoResourceUtil.getId(page, "nj_pay_webivew"));
    }

    /** What the pay page's script reaches as "myFun". */
    static NJWebViewInterface myFun(Activity page) {
        return (NJWebViewInterface) shadowOf(web(page)).getJavascriptInterface("myFun");
    }

    /** The hidden WebView that the pay page loads an H5 payment into, once loaded. */
    static WebView alipayView(SdkTestSupport t, Activity page) throws Exception {
        // The pay fragment sits in nj_main_view; its pay_webview stays null until the SDK creates
        // it, hence the wait on both the field and a loaded URL.
        final Object fragment = ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(AldaNoResourceUtil.getId(page, "nj_main_view"));
        t.waitFor(() -> getField(fragment, "pay_webview") != null
                && shadowOf((WebView) getField(fragment, "pay_webview")).getLastLoadedUrl() != null);
        return (WebView) getField(fragment, "pay_webview");
    }

    /** The test as the billing backend: the order is paid (the stand-in server's debug settlement). */
    static void settle(String no) throws Exception {
        // Calls StubServer's pay_debug directly so the order reads as paid; the response body is
        // not read.
        new URL(StubServer.HOST + "api/pay/pay_debug?order_no=" + no).openStream().close();
    }

    static String stopText() {
        // Resolves the string by resource name so the toast check needs no fixed text.
        return AldaNoGameSDK.getInstance().getApplication().getString(
                AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_pay_fatigue_stop"));
    }

    static Object getField(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void setField(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
