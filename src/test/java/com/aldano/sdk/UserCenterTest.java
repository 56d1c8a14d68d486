/*
 * End-to-end tests of the user centre and the SDK's web pages. Each test starts the example game,
 * logs in through the real screens against the stub server, and checks views, toasts, callbacks
 * and server records. The static helpers below the tests are shared with UserCenterRulesTest.
 * login, code and accountLogin walk the screens and read SMS codes from the stub server. settle
 * waits for the login's follow-up requests by watching config/noticeSwitch and the SDK's http
 * pool. find, text, url and page reach views by resource name and the WebView named nj_webivew.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aldano.sdk.dialog.AldaNoCommunityChooseDialog;
import com.aldano.sdk.dialog.AldaNoCommunityDialog;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.webview.NJWebViewInterface;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.sdk.widget.NJQuestionTimeMonitor;
import com.aldano.server.StubServer;
import com.game.jjpt.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre and its pages, account protection, the web pages
 * (H5, notice, activity, questionnaire, community) and the order list, run from the example game.
 */
public class UserCenterTest extends SdkTestSupport {
    /**
     * M1 is the number bound at login and used for the password tests; M2 is the number it is
     * replaced with.
     */
    static final String M1 = "13800000001", M2 = "13800000002";

    @Test
    public void accountCenterShowsUserAndOpensItsItems() throws Exception {
        MainActivity game = startGame();
        // An empty mobile means fast registration, so the account has no phone and item 0 offers
        // binding.
        login(this, game, "");
        AldaNoGameSDK.getInstance().showAccountCenter();
        View r = root(next(game));
        assertEquals(LocalUserBuffer.getInstance().getUserInfo().getUsername(), text(r, "tx_username"));
        assertEquals("ID:" + LocalUserBuffer.getInstance().getUserInfo().getUid(), text(r, "tx_userid"));
        GridView gv = find(r, "nj_usercenter_gv");
        // The grid holds three items, and position 2 is the game notice.
        assertEquals(3, gv.getAdapter().getCount());
        assertEquals("游戏公告", text(gv.getAdapter().getView(2, null, gv), "tv_item_title"));
        item(r, 2);                                          // type 2: its page (job 14)
        assertEquals("游戏公告", text(r, "tv_title"));
        assertTrue(url(r).endsWith("page/notice"));
        click(r, "nj_back");
        item(r, 0);                                          // no phone: bind one (job 5, type 3)
        assertEquals("绑定手机号", text(r, "nj_title"));
        type(r, "nj_input_phone", M1);
        code(this, r, M1);
        waitFor(() -> "绑定手机号成功".equals(ShadowToast.getTextOfLatestToast()));
        item(r, 0);                                          // phone bound: job 2
        // The bound number is shown masked, keeping the first three and last four digits:
        // 13800000001 becomes 138****0001.
        assertEquals("138****0001", text(r, "nj_tv_phone"));
        click(r, "nj_back");
        item(r, 1);                                          // service (job 15)
        assertEquals("800000000", text(r, "tv_service_content"));
        assertEquals("客服QQ: 800000000", text(r, "nj_qqservice"));
        AldaNoGameSDK.getInstance().logout();
        // Empties the queue of started activities so the check below sees only what
        // showAccountCenter opens.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the screens that login opened
        }
        AldaNoGameSDK.getInstance().showAccountCenter();     // not logged in: nothing opens
        idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePhoneConfirmsOldThenNewNumber() throws Exception {
        MainActivity game = startGame();
        login(this, game, M1);
        View r = protection(this, game);
        click(r, "nj_change_phone");
        // The phone field stays hidden until the old number's code has been confirmed.
        assertEquals(View.GONE, find(r, "nj_input_phone").getVisibility());
        code(this, r, M1);                                   // the old number's code
        waitFor(() -> find(r, "nj_input_phone").getVisibility() == View.VISIBLE);
        type(r, "nj_input_phone", M2);
        code(this, r, M2);                                   // the new number's code -> replacePhone
        waitFor(() -> "更换手机号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("138****0002", text(r, "nj_tv_phone"));
        // After replacement the local buffer holds the new number.
        assertEquals(M2, LocalUserBuffer.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        MainActivity game = startGame();
        login(this, game, M1);
        View r = protection(this, game);
        click(r, "nj_change_pwd");
        code(this, r, M1);
        waitFor(() -> find(r, "nj_pwd_button") != null);
        assertEquals("修改密码", text(r, "nj_title"));
        newPassword(r, "pass1234");
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The view is back on the protection page after the change.
        assertNotNull(find(r, "nj_change_pwd"));
        // Logs out, reopens the login and signs in with the new password; accountLogin waits for a
        // second login success.
        accountLogin(this, openAccountLogin(this, game), "pass1234");
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        MainActivity game = startGame();
        login(this, game, M1);
        View r = openAccountLogin(this, game);
        click(r, "nj_forget_pwd");
        assertEquals("找回密码", text(r, "nj_title"));
        type(r, "nj_input_phone", M1);
        code(this, r, M1);
        waitFor(() -> find(r, "nj_pwd_button") != null);
        assertEquals("重置密码", text(r, "nj_title"));
        newPassword(r, "reset123");
        waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same view is reused: after the reset the test expects the account login fields on
        // it.
        accountLogin(this, r, "reset123");
    }

    @Test
    public void webViewPagesLoadAndBackCloses() throws Exception {
        MainActivity game = startGame();
        String page = StubServer.HOST + "page/agreement";
        // loadingWebView opens an activity and loadingFullWebView a dialog; each closes on
        // nj_back.
        AldaNoGameSDK.getInstance().loadingWebView(page);
        Activity h5 = next(game);
        assertEquals(page, url(root(h5)));
        click(root(h5), "nj_back");
        assertTrue(h5.isFinishing());
        AldaNoGameSDK.getInstance().loadingFullWebView(page);
        idle();
        Dialog d = shown("page/agreement");
        click(root(d), "nj_back");
        assertFalse(d.isShowing());
    }

    @Test
    public void noticeShowsAndItsPageClosesIt() throws Exception {
        MainActivity game = startGame();
        login(this, game, null);
        // The notice that shows by itself after login comes asynchronously, so the test waits for
        // it.
        waitFor(() -> shown("page/notice") != null);       // the notice switch is on
        Dialog d = shown("page/notice");
        page(root(d)).noticeClose();
        assertFalse(d.isShowing());
        AldaNoGameSDK.getInstance().ShowNotice();
        idle();
        assertNotNull(shown("page/notice"));
        for (int job : new int[]{16, 17}) {                  // the notice / activity pages in AldaNoMainActivity
            // The job number goes in the action extra, with the page given as h5_url.
            Intent intent = new Intent(game, AldaNoMainActivity.class).putExtra("action", job)
                    .putExtra("h5_url", StubServer.HOST + "page/active");
            AldaNoMainActivity a = Robolectric.buildActivity(AldaNoMainActivity.class, intent).setup().get();
            View main = find(root(a), "nj_main_view");
            // The main view's background is fully transparent, colour 0.
            assertEquals(0, ((ColorDrawable) main.getBackground()).getColor());
            assertTrue(url(main).endsWith("page/active"));
            // Job 16 is closed through noticeClose and job 17 through activeClose; either finishes
            // the activity.
            if (job == 16) page(main).noticeClose(); else page(main).activeClose();
            idle();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void activityShowsAndItsPageSetsTodaysFlags() throws Exception {
        MainActivity game = startGame();
        login(this, game, null);
        // A role is reported before the activity is requested.
        role();
        AldaNoGameSDK.getInstance().ShowActive();
        waitFor(() -> shown("page/active") != null);
        Dialog d = shown("page/active");
        String uid = LocalUserBuffer.getInstance().getUserInfo().getUid();
        // On the first request the URL carries the uid, then istodaypop=0 and issmallpop=1.
        assertEquals(StubServer.HOST + "page/active?uid=" + uid + "&istodaypop=0&issmallpop=1", url(root(d)));
        showPage(root(d));                                   // the page counts itself as shown
        NJWebViewInterface p = page(root(d));
        // disPop("1") sets today's flag, which the next request's URL shows as istodaypop=1.
        p.disPop("1");
        p.activeClose();
        assertFalse(d.isShowing());
        AldaNoGameSDK.getInstance().ShowActive();
        waitFor(() -> shown("page/active") != null);
        assertTrue(url(root(shown("page/active"))).endsWith("&istodaypop=1&issmallpop=1"));
    }

    @Test
    public void questionnaireIsPolledAfterClosing() throws Exception {
        MainActivity game = startGame();
        // Not shown before login and shown after it.
        assertFalse(AldaNoGameSDK.getInstance().checkShowQuestion());
        login(this, game, null);
        assertTrue(AldaNoGameSDK.getInstance().checkShowQuestion());
        AldaNoGameSDK.getInstance().showQuestion(role());
        waitFor(() -> shown("page/question") != null);
        View d = root(shown("page/question"));
        assertEquals("问卷调查", text(d, "tv_title"));
        // closed unanswered while the game is busy: the answers come in after the fourth poll
        PayTest.setField(NJQuestionTimeMonitor.getInstance(), "delayStartTime", 0);
        PayTest.setField(NJQuestionTimeMonitor.getInstance(), "delayTime", 100);
        click(d, "nj_back");
        Thread.sleep(600);
        waitForLog("onQuestionResult isSucc=false");
        AldaNoGameSDK.getInstance().showQuestion(role());
        waitFor(() -> shown("page/question") != null);
        d = root(shown("page/question"));
        // Opening the submit URL records an answer on the stub server before the page is closed.
        new URL(url(d).replace("question?", "questionSubmit?")).openStream().close();   // the user submits
        click(d, "nj_back");
        waitForLog("onQuestionResult isSucc=true");
    }

    @Test
    public void paidOrdersAreReportedAfterLogin() throws Exception {
        // Set before startGame, so the setting fetched at start-up already carries it.
        server.config().getAsJsonObject("sdk_setting").addProperty("open_fcm", 0);
        MainActivity game = startGame();
        login(this, game, null);
        AldaNoGameSDK.getInstance().getSdkParams().getMapParams().put("nj_isDebug", "true");
        PayParams order = new PayParams();
        order.setOrder_no("NO-1");
        order.setAmount("6");
        AldaNoGameSDK.getInstance().pay(order);
        waitForLog("onPayResult code=100009");
        // Paying gives the orders callback nothing; the paid order is reported only at the next
        // login.
        assertFalse(gameLog().contains("onOrdersResult"));
        Map<String, String> notice = server.lastParams("config/noticeSwitch");
        AldaNoGameSDK.getInstance().login(false);            // auto login
        // next takes the login screen, and three seconds of looper time let the follow-up work
        // run.
        next(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForLog("onOrdersResult orderNos=");
        // The callback carries the order as JSON, with order_no NO-1.
        assertTrue(gameLog().contains("\"order_no\":\"NO-1\""));
        settle(this, notice);
    }

    @Test
    public void communityPageAsksPermissionsAndGetsThePickedFile() throws Exception {
        MainActivity game = startGame();
        AldaNoCommunityDialog.getInstance().show(game, StubServer.HOST + "page/notice");
        idle();
        WebView w = find(root(shown("page/notice")), "nj_webivew");
        // The page's getPermission makes the game ask for storage; asked reads that request from
        // the next started activity.
        page(w).getPermission();
        idle();
        assertTrue(asked(game).contains("android.permission.READ_EXTERNAL_STORAGE"));
        final List<String> chosen = new ArrayList<>();
        AldaNoCommunityChooseDialog.getInstance().show(game, new AldaNoCommunityChooseDialog.ChooseCallback() {
            public void onBackCallback() { chosen.add("back"); }
            public void onTakePictureCallback() { chosen.add("camera"); }
            public void onPhotoAlbumCallback() { chosen.add("album"); }
        });
        idle();
        clickInDialog("tv_take_picture");
        assertTrue(asked(game).contains("android.permission.CAMERA"));
        // With storage granted, the album choice reaches the callback. The camera choice before it
        // only asked for CAMERA, so the list holds "album" alone.
        shadowOf(game.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        clickInDialog("tv_photo_album");
        assertEquals("[album]", chosen.toString());
        final Uri[][] picked = new Uri[1][];
        // The file chooser starts an ACTION_CHOOSER intent. The dialog's onActivityResult, with
        // request code 1, then hands the picked file's URI to the page's callback.
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) { picked[0] = value; }
        }, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
        File file = new File(game.getCacheDir(), "photo.jpg");
        file.createNewFile();
        AldaNoCommunityDialog.getInstance().onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getPath(), picked[0][0].getPath());
    }

    // ---- the way a user goes (shared with UserCenterRulesTest) ----

    /**
     * Logs in on the login screen the game opened: one-key when mobile is null, fast registration
     * (an account with no phone) when it is "", else phone + SMS code.
     */
    static void login(SdkTestSupport t, MainActivity game, String mobile) throws Exception {
        // The current noticeSwitch params are taken before login, so settle can tell when a newer
        // request has come in.
        Map<String, String> notice = t.server.lastParams("config/noticeSwitch");
        View r = root(t.next(game));
        if (mobile == null) {
            click(r, "nj_onekey_login");
        } else if (mobile.isEmpty()) {
            click(r, "nj_other_login");
            click(r, "nj_fast_regist");
        } else {
            click(r, "nj_other_login");
            click(r, "nj_phone_login");
            type(r, "nj_input_phone", mobile);
            code(t, r, mobile);
        }
        // Login success must be in the game log before settling.
        t.waitForLog("onLoginResult code=100003");
        settle(t, notice);
    }

    /** Waits until the work a login starts is done: user-centre config, then the notice switch. */
    static void settle(SdkTestSupport t, Map<String, String> noticeBefore) throws Exception {
        // A map object other than the earlier one means a later noticeSwitch request was recorded;
        // httpIdle then waits for any request still running.
        t.waitFor(() -> t.server.lastParams("config/noticeSwitch") != noticeBefore && httpIdle());
        idle();
    }

    /** Asks for a code, types the one the phone got and goes on. */
    static void code(SdkTestSupport t, View r, String mobile) throws Exception {
        click(r, "nj_getcode");
        // The countdown label shows the send has finished, so lastCode already holds the new code.
        t.waitFor(() -> text(r, "nj_getcode").endsWith(" S"));
        type(r, "nj_input_code", t.server.lastCode(mobile));
        click(r, "nj_phone_next");
    }

    /** User centre -> account protection (phone bound). */
    static View protection(SdkTestSupport t, MainActivity game) throws Exception {
        AldaNoGameSDK.getInstance().showAccountCenter();
        View r = root(t.next(game));
        // With a phone bound, item 0 opens account protection.
        item(r, 0);
        return r;
    }

    static void newPassword(View r, String pwd) throws Exception {
        type(r, "nj_input_pwd", pwd);
        type(r, "nj_input_confirm_pwd", pwd);
        click(r, "nj_pwd_button");
    }

    /** Logs out, opens the login again and goes to the account login page. */
    static View openAccountLogin(SdkTestSupport t, MainActivity game) throws Exception {
        AldaNoGameSDK.getInstance().logout();
        AldaNoGameSDK.getInstance().login(false);
        View r = root(t.next(game));
        click(r, "nj_other_login");
        click(r, "nj_account_login");
        return r;
    }

    /** Logs in again with M1's password on the account login page. */
    static void accountLogin(SdkTestSupport t, View r, String pwd) throws Exception {
        // Taken before the login, as in login, so settle waits for this login's requests.
        Map<String, String> notice = t.server.lastParams("config/noticeSwitch");
        type(r, "nj_input_account", M1);
        type(r, "nj_input_pwd", pwd);
        click(r, "nj_login_button");
        // Waits for the second login success: two matches split the log into three parts.
        t.waitFor(() -> t.gameLog().split("onLoginResult code=100003").length == 3);
        settle(t, notice);
    }

    /**
     * Reports server 1 and role r1 and returns the same object, so showQuestion can be given it.
     */
    static UserExtraData role() {
        UserExtraData data = new UserExtraData();
        data.setServerID("1");
        data.setRoleID("r1");
        AldaNoGameSDK.getInstance().reportGameRoleInfoApi(data);
        return data;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, String id) {
        // The id is looked up by name in the com.aldano.sdk package. The unchecked cast lets
        // callers assign to any view type, and tests treat null as not on screen.
        return (T) root.findViewById(root.getResources().getIdentifier(id, "id", "com.aldano.sdk"));
    }

    static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static void type(View root, String id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    static void item(View root, int position) {
        GridView gv = find(root, "nj_usercenter_gv");
        // Clicks through the grid, with the position as id, then idles so the page change runs.
        gv.performItemClick(null, position, position);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String url(View root) {
        // The last URL loaded into the page's WebView, as recorded by Robolectric's shadow.
        return shadowOf((WebView) find(root, "nj_webivew")).getLastLoadedUrl();
    }

    static NJWebViewInterface page(View root) {
        // The object the page registered as myFun, which tests call as the page script would.
        return (NJWebViewInterface) shadowOf((WebView) find(root, "nj_webivew")).getJavascriptInterface("myFun");
    }

    /** Runs what the page's own script calls as it shows: each myFun call alone in a <script>. */
    static void showPage(View root) throws Exception {
        // The whole page is fetched from the stub server; the \A delimiter makes it one token.
        // Each no-argument method named in a script tag is called on the page interface: a tag
        // holding myFun.foo() calls foo().
        try (Scanner html = new Scanner(new URL(url(root)).openStream(), "UTF-8")) {
            Matcher m = Pattern.compile("<script>myFun\\.(\\w+)\\(\\)</script>").matcher(html.useDelimiter("\\A").next());
            while (m.find()) {
                NJWebViewInterface.class.getMethod(m.group(1)).invoke(page(root));
            }
        }
    }

    /** The showing dialog whose page is at a URL containing part, or null. */
    static Dialog shown(String part) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing that hold a WebView count. String.valueOf turns the null
            // URL of a page never loaded into "null", so contains does not throw.
            if (d.isShowing() && find(root(d), "nj_webivew") != null && String.valueOf(url(root(d))).contains(part)) {
                return d;
            }
        }
        return null;
    }

    /** No request of the SDK's http helper is running. */
    static boolean httpIdle() throws Exception {
        // Reads the helper's private executor. getActiveCount counts tasks being run, not those
        // still queued.
        Field f = NJHttpUtil.class.getDeclaredField("executor");
        f.setAccessible(true);
        return ((ThreadPoolExecutor) f.get(NJHttpUtil.getInstance())).getActiveCount() == 0;
    }

    /** The permissions that the activity asked the user for, as text. */
    static String asked(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Empty text when nothing was started; otherwise the printed extras, so permission names
        // can be searched in them.
        return i == null ? "" : String.valueOf(i.getExtras());
    }
}
