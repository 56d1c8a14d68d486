/*
 * Runs whole login, registration, logout and exit flows: the example game starts, the SDK opens
 * its login activity, and each test clicks through the screens. It then checks the lines the game
 * printed, the parameters the server last received and what LocalUserBuffer saved. The
 * package-private LoginScreens class below holds the shared steps and view helpers. It keeps the
 * current game activity in a field that start sets and that login and next(game) then reuse, so a
 * game must be started first. A finished login counts as one more "onLoginResult code=100003"
 * line.
 */
package com.aldano.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.model.AldaNoUser;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.activity.AldaNoWXCallBackActivity;
import com.aldano.sdk.p.view.fragment.*;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.carrier.onekey.OneKeyLoginService;
import com.game.jjpt.MainActivity;
import com.tencent.mm.opensdk.openapi.WXAPIStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, logout and exit, run from the example game through the login screens. */
public class LoginTest extends LoginScreens {

    @Test
    public void gateBeforeLaunchShowsNoticeAndOpensNothing() throws Exception {
        // Seconds since the epoch plus 30 days (30 * 24 * 3600 = 2,592,000 s), so the guard time
        // lies ahead. Only a notice shows, and no login activity is started.
        long launch = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
        server.config().getAsJsonObject("sdk_setting").addProperty("guard_stop_time", String.valueOf(launch));
        MainActivity game = startGame();
        assertNull(shadowOf(game).getNextStartedActivity());
        TextView notice = ShadowDialog.getLatestDialog().findViewById(id("tv_dialogcontent"));
        assertTrue(notice.getText().toString().contains("示例游戏"));
    }

    @Test
    public void noAccountOneKeyThenCachedUserAutoLoginsAndMaySwitch() throws Exception {
        AldaNoMainActivity a = start();
        oneKeyLogin(a);
        // The login token sent to the server is exactly the one the one-key service returned for
        // the number 13800138000.
        assertEquals("onekey-token-13800138000", server.lastParams("login/reglogin/onekeyPhoneLogin").get("loginToken"));
        // The trailing space pins the whole token, so a longer token sharing the same start would
        // not match.
        assertTrue(gameLog().contains("token=" + LocalUserBuffer.getInstance().getUserInfo().getActoken() + " "));
        // open_fcm 1 and fcm -1: the ID screen follows
        assertTrue(page(next(game)) instanceof AldaNoIDCardAuthFragment);

        // The second login finds the cached account and shows the auto-login page, named by its
        // mobile number.
        a = login();
        View auto = at(a, AldaNoAutoLoginFragment.class);
        assertEquals("13800138000", text(auto, "nj_auto_username"));
        // Advancing the main looper by the auto-login delay fires the pending login, the second
        // success overall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AldaNoAutoLoginFragment.AUTO_LOGIN_DELAY));
        waitLogins(2);
        assertTrue(a.isFinishing());

        a = login();
        // Switching account during the delay: after the delay has passed, the success count is
        // still two, so the pending auto login did not run.
        click(at(a, AldaNoAutoLoginFragment.class), "nj_switch_account");
        at(a, AldaNoRestLoginFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AldaNoAutoLoginFragment.AUTO_LOGIN_DELAY));
        assertEquals(2, count("onLoginResult code=100003"));
    }

    @Test
    public void phoneAndCodeLogin() throws Exception {
        AldaNoMainActivity a = mainLogin();
        click(root(a), "nj_phone_login");
        View v = at(a, AldaNoAccountPhoneFragment.class);
        // Opened from the main login page, the phone page receives 9 as its confirm type.
        assertEquals(9, page(a).getArguments().getInt(AldaNoMainActivity.CONFIRMTYPE));
        phoneAndCode(v, "13900001111");
        waitLogins(1);
        assertTrue(a.isFinishing());
        assertEquals("13900001111", LocalUserBuffer.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void oneKeyAndSmsLoginOfOneNumberAreOneAccount() throws Exception {
        // Turns off open_fcm, which together with fcm -1 brings the ID screen after login in the
        // first one-key test, so the logout and the next login run without that screen.
        server.config().getAsJsonObject("sdk_setting").addProperty("open_fcm", 0);
        oneKeyLogin(start());
        String uid = LocalUserBuffer.getInstance().getUserInfo().getUid();
        assertEquals("13800138000", LocalUserBuffer.getInstance().getUserInfo().getMobile());
        AldaNoGameSDK.getInstance().logout();
        AldaNoMainActivity a = login();
        click(at(a, AldaNoRestLoginFragment.class), "nj_other_login");
        click(at(a, AldaNoMainLoginFragment.class), "nj_phone_login");
        phoneAndCode(at(a, AldaNoAccountPhoneFragment.class), "13800138000");
        waitLogins(2);
        // Same uid: signing in by one-key and by SMS with one number reaches one account.
        assertEquals(uid, LocalUserBuffer.getInstance().getUserInfo().getUid());
        assertEquals("13800138000", LocalUserBuffer.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() throws Exception {
        AldaNoMainActivity a = mainLogin();
        register(a, "player01");
        assertEquals("player01", LocalUserBuffer.getInstance().getUserInfo().getUsername());
        assertTrue(a.isFinishing());

        AldaNoGameSDK.getInstance().logout();
        a = login();
        click(at(a, AldaNoRestLoginFragment.class), "nj_other_login");
        click(at(a, AldaNoMainLoginFragment.class), "nj_account_login");
        View v = at(a, AldaNoAccountLoginFragment.class);
        type(v, "nj_input_account", "player01");
        type(v, "nj_input_pwd", "secret2");
        click(v, "nj_login_button");
        // A wrong password gives the server's message and code 100004, and the page stays open for
        // another try.
        waitForToast("账号或密码错误");
        assertTrue(gameLog().contains("onLoginResult code=100004"));
        assertFalse(a.isFinishing());
        type(v, "nj_input_pwd", "secret1");
        click(v, "nj_login_button");
        // Two successes in all: the registration and this login.
        waitLogins(2);
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatAndFastRegistration() throws Exception {
        AldaNoMainActivity a = mainLogin();
        click(root(a), "nj_wx_login");
        // With no WeChat client installed the button only toasts; no request is recorded.
        waitForToast("您还未安装微信客户端");
        assertNull(WXAPIStandIn.lastReq);
        // WeChat returns to its callback activity: a cancel is told and reported (999)
        Intent back = new Intent(RuntimeEnvironment.getApplication(), AldaNoWXCallBackActivity.class)
                .putExtra(WXAPIStandIn.EXTRA_TYPE, 1).putExtra(WXAPIStandIn.EXTRA_ERR_CODE, -2);
        // Type 1 with error code -2 is the cancel case; the callback activity has already finished
        // by the end of setup.
        assertTrue(Robolectric.buildActivity(AldaNoWXCallBackActivity.class, back).setup().get().isFinishing());
        waitForToast("登录取消");
        // a failed return (sending failed) closes the same way
        back.putExtra(WXAPIStandIn.EXTRA_ERR_CODE, -3);
        assertTrue(Robolectric.buildActivity(AldaNoWXCallBackActivity.class, back).setup().get().isFinishing());
        waitForToast("登录失败");
        // an accepted return swaps its code at WeChat's own token endpoint (not called here) and
        // hands the answer on as 1000; from there the login page signs in by thirdLogin
        AldaNoGameSDK.getInstance().onResult(1000, "{\"unionid\":\"wx-union-1\",\"access_token\":\"wx-at\"}");
        waitLogins(1);
        // thirdLogin is sent with source WECHAT and the unionid taken from the JSON given to
        // onResult.
        assertEquals("WECHAT", server.lastParams("login/thirdlogin/index").get("source"));
        assertEquals("wx-union-1", server.lastParams("login/thirdlogin/index").get("unionid"));
        assertTrue(a.isFinishing());

        AldaNoGameSDK.getInstance().logout();
        a = login();
        click(at(a, AldaNoRestLoginFragment.class), "nj_other_login");
        click(at(a, AldaNoMainLoginFragment.class), "nj_fast_regist");
        // Fast registration signs in at once without input; the generated name must then appear in
        // a shown dialog.
        waitLogins(2);
        String name = LocalUserBuffer.getInstance().getUserInfo().getUsername();
        boolean tip = false;
        // Every shown dialog is scanned because the tip need not be the latest one; t is null for
        // dialogs without that content view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(id("tv_dialogcontent"));
            tip |= t != null && t.getText().toString().contains(name);
        }
        assertTrue(tip);
        assertTrue(a.isFinishing());
    }

    @Test
    public void noPhoneWhenRequiredBindsThenVerifiesAndLeavesNoScreenOpen() throws Exception {
        // With bind_phone true, a user with no phone gets the prompt page in a new login activity
        // right after registering.
        server.config().getAsJsonObject("sdk_setting").addProperty("bind_phone", true);
        register(mainLogin(), "player02");
        AldaNoMainActivity prompt = next(game);
        click(at(prompt, AldaNoPromptPhoneFragment.class), "nj_main_boundphonebtn");
        phoneAndCode(at(prompt, AldaNoBoundPhoneFragment.class), "13900002222");
        waitForToast("绑定手机号成功");
        // open_fcm 1 and fcm -1: the ID screen follows, and the bind screen is done
        AldaNoMainActivity id = next(game);
        // By the time the ID screen opens, the prompt activity is finishing.
        assertTrue(prompt.isFinishing());
        PayTest.verify(this, id, PayTest.ADULT);
        // Drains the remaining started intents; each must lack a component, so no further SDK
        // screen was opened.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());                    // the snapshot's permission request, no screen
        }
    }

    @Test
    public void fastRegistrationWhileTheGameClosesStillAsksForThePhone() throws Exception {
        server.config().getAsJsonObject("sdk_setting").addProperty("bind_phone", true);
        AldaNoMainActivity a = mainLogin();
        // The phone prompt must open even though the game has finished and the fast-registration
        // tip cannot show.
        game.finish();                                       // no tip dialog can show
        click(root(a), "nj_fast_regist");
        waitLogins(1);
        at(next(game), AldaNoPromptPhoneFragment.class);
    }

    @Test
    public void savedAccountsOutliveARestart() throws Exception {
        oneKeyLogin(start());
        String first = LocalUserBuffer.getInstance().getUserInfo().getUid();
        forget(LocalUserBuffer.class);                       // the process starts again
        // After the reload the first account is still there, so saved accounts persist. The seeded
        // user is listed ahead of it: uid 99, then the one-key account.
        seedExpiredUser();
        assertEquals(Arrays.asList("99", first), uids());
        forget(LocalUserBuffer.class);
        // Deleting entry 0 (uid 99) from a freshly reloaded buffer leaves only the one-key
        // account.
        LocalUserBuffer.getInstance().delUserInfo(LocalUserBuffer.getInstance().getUserList().get(0));
        assertEquals(Arrays.asList(first), uids());
    }

    /**
     * Collects the saved uids in list order, so comparisons also check the order.
     */
    private List<String> uids() {
        List<String> uids = new ArrayList<>();
        for (com.aldano.sdk.model.AldaNoUserModel u : LocalUserBuffer.getInstance().getUserList()) {
            uids.add(u.getUid());
        }
        return uids;
    }

    @Test
    public void failedAutoLoginShowsExceptionPageWithWayBack() throws Exception {
        seedExpiredUser();
        AldaNoMainActivity a = start();
        at(a, AldaNoAutoLoginFragment.class);
        // After the delay the expired session is refused: the exception page shows the expiry
        // message and the game gets 100004.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AldaNoAutoLoginFragment.AUTO_LOGIN_DELAY));
        View v = at(a, AldaNoLoginExceptionFragment.class);
        assertEquals("登录已失效，请重新登录", text(v, "nj_exception_msg"));
        assertTrue(gameLog().contains("onLoginResult code=100004"));
        // Relogin leads to the list of saved accounts.
        click(v, "nj_relogin");
        at(a, AldaNoRestLoginFragment.class);
    }

    @Test
    public void logoutThenNextLoginShowsRecentAccounts() throws Exception {
        oneKeyLogin(start());
        AldaNoGameSDK.getInstance().logout();
        // Waits for the logout callback before asking for login again.
        waitForLog("onLogoutResult code=1000116");
        AldaNoMainActivity a = login();
        ListView list = at(a, AldaNoRestLoginFragment.class).findViewById(id("nj_user_list"));
        // One row, the account from the one-key login.
        assertEquals(1, list.getAdapter().getCount());
        pause();
        // Clicking the row signs in with that saved account, the second success.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitLogins(2);
        assertTrue(a.isFinishing());
    }

    @Test
    public void visibilityCapabilitiesAndExit() throws Exception {
        game = startGame();
        // The capability checks need only a started game, not a login.
        assertTrue(AldaNoGameSDK.getInstance().hasAccountCenter());
        AldaNoUser user = AldaNoUser.getInstance();
        assertTrue(user.hasLogout() && user.hasUserAuth() && user.hasQueryUserAuthStatus());
        // The visible flag is true only while the login activity is shown: false before it opens
        // and again once the one-key login has finished it.
        assertFalse(AldaNoGameSDK.getInstance().getMainActivityVisible());
        AldaNoMainActivity a = next(game);
        assertTrue(AldaNoGameSDK.getInstance().getMainActivityVisible());
        oneKeyLogin(a);
        assertFalse(AldaNoGameSDK.getInstance().getMainActivityVisible());

        AldaNoGameSDK.getInstance().exit();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the exit dialog with no callback. Only the positive button at
        // the second exit prints onExitResult, so exactly one line appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AldaNoGameSDK.getInstance().exit();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForLog("onExitResult code=-1");
        assertEquals(1, count("onExitResult"));
    }

    @Test
    public void userAuthAndQueries() throws Exception {
        // Bind and query listeners both append to one list, so its final content records the order
        // of all seven answers.
        final List<Integer> codes = new ArrayList<>();
        AuthUser.IAuthBindListener bind = codes::add;
        AuthUser.IAuthQueryListener query = codes::add;
        AldaNoMainActivity a = start();
        AldaNoGameSDK.getInstance().userAuth(1048577, bind);
        AldaNoGameSDK.getInstance().queryAuthPhone(query);
        AldaNoGameSDK.getInstance().queryAntiAddiction();
        waitForLog("onAntiAddictionResult code=1000115");
        oneKeyLogin(a);
        AldaNoGameSDK.getInstance().queryAuthPhone(query);
        AldaNoGameSDK.getInstance().queryAuthID(query);
        AldaNoGameSDK.getInstance().queryAntiAddiction();
        waitForLog("onAntiAddictionResult code=1000114 msg=");
        assertTrue(gameLog().contains("age=1000119"));

        AldaNoGameSDK.getInstance().userAuth(1048578, bind);
        AldaNoMainActivity id = next(game);
        // Leaving the ID screen by its back button ends that request; the second userAuth opens a
        // fresh ID screen.
        click(at(id, AldaNoIDCardAuthFragment.class), "nj_back");
        AldaNoGameSDK.getInstance().userAuth(1048578, bind);
        id = next(game);
        View v = at(id, AldaNoIDCardAuthFragment.class);
        // The privacy box is ticked before the identity is committed.
        click(v, "iv_privateCheckbox");
        type(v, "nj_input_name", "张三");
        type(v, "nj_input_Idcord", "110101199001011234");
        click(v, "nj_commit_button");
        // Six answers by now: two before login, the phone and ID queries after it, the ID screen
        // left by back, and the submitted identity; the final ID query makes seven.
        waitFor(() -> codes.size() == 6);
        AldaNoGameSDK.getInstance().queryAuthID(query);
        AldaNoGameSDK.getInstance().queryAntiAddiction();
        waitForLog("age=1000121");
        // the one-key account has the SIM's number
        assertEquals(Arrays.asList(400, 400, 200, 400, 400, 200, 200), codes);
    }
}

/** The login screens as a user meets them; shared with LoginRulesTest. */
abstract class LoginScreens extends SdkTestSupport {
    /**
     * Set by start and by tests that call startGame; login and next(game) use it, so it must be
     * set before either runs.
     */
    protected MainActivity game;

    @Before
    public void resetStandIns() {
        // Runs before each test because tests change the one-key service's resultCode, loginToken
        // and verifyEnable and WeChat's last request.
        OneKeyLoginService.reset();
        WXAPIStandIn.lastReq = null;
    }

    /** Starts the game; returns the login activity that it opened. */
    protected AldaNoMainActivity start() throws Exception {
        game = startGame();
        return next(game);
    }

    /** The game logs in again. */
    protected AldaNoMainActivity login() throws Exception {
        // Calls login(false) as the game itself does after init; the new login activity is the
        // next one the game started.
        AldaNoGameSDK.getInstance().login(false);
        return next(game);
    }

    /** No accounts yet: the one-key page's other ways lead to the main login page. */
    protected AldaNoMainActivity mainLogin() throws Exception {
        AldaNoMainActivity a = start();
        click(at(a, AldaNoJiGuangFragment.class), "nj_other_login");
        at(a, AldaNoMainLoginFragment.class);
        return a;
    }

    /** Registers a new account on the main login page; the user refuses the snapshot, the screen closes. */
    protected void register(AldaNoMainActivity a, String name) throws Exception {
        click(root(a), "nj_regist");
        View v = at(a, AldaNoRegistFragment.class);
        type(v, "nj_input_account", name);
        type(v, "nj_input_pwd", "secret1");
        click(v, "nj_regist_button");
        waitLogins(1);
        // Refuses the snapshot permission by passing -1 (denied) for request code 1001 straight to
        // the fragment tagged soul_permission_request, after which the screen closes, as callers
        // expect.
        a.getSupportFragmentManager().findFragmentByTag("soul_permission_request").onRequestPermissionsResult(
                1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
    }

    /** On a phone login or bind page: types the number, then the code that the phone got, and goes on. */
    protected void phoneAndCode(View v, String mobile) throws Exception {
        type(v, "nj_input_phone", mobile);
        UserCenterTest.code(this, v, mobile);
    }

    protected void oneKeyLogin(AldaNoMainActivity a) throws Exception {
        // Counts successes before the click, so the helper works after any number of earlier
        // logins; waitLogins then demands exactly one more.
        int before = count("onLoginResult code=100003");
        click(at(a, AldaNoJiGuangFragment.class), "nj_onekey_login");
        waitLogins(before + 1);
        assertTrue(a.isFinishing());
    }

    /** A cached user (auto login on) whose session the server no longer knows. */
    protected void seedExpiredUser() {
        // Only uid, username and token are set; saveUserInfo stores it as a saved account that the
        // next login finds.
        com.aldano.sdk.model.AldaNoUserModel user = new com.aldano.sdk.model.AldaNoUserModel();
        user.setUid("99");
        user.setUsername("old_user");
        user.setToken("expired");
        LocalUserBuffer.getInstance().saveUserInfo(user);
    }

    protected int id(String name) {
        return AldaNoResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
    }

    protected Fragment page(AldaNoMainActivity a) {
        // Idles the main looper first so pending fragment transactions are committed before the
        // nj_main_view container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(id("nj_main_view"));
    }

    protected View root(AldaNoMainActivity a) {
        return page(a).getView();
    }

    /** Waits until the page shown is of this class; returns its view. */
    protected View at(AldaNoMainActivity a, Class<? extends Fragment> cls) throws Exception {
        try {
            // The plain AssertionError from waitFor is replaced by one naming the page actually
            // shown.
            waitFor(() -> cls.isInstance(page(a)) && page(a).getView() != null);
        } catch (AssertionError e) {
            throw new AssertionError("showing " + page(a) + ", not " + cls.getSimpleName());
        }
        return root(a);
    }

    protected void type(View root, String idName, String text) {
        ((EditText) root.findViewById(id(idName))).setText(text);
    }

    protected String text(View root, String idName) {
        return ((TextView) root.findViewById(id(idName))).getText().toString();
    }

    protected void waitForToast(String text) throws Exception {
        // showedToast matches any toast shown so far, not only the latest, so a later toast does
        // not hide the expected one.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected int count(String text) {
        // Limit -1 keeps trailing empty parts, so n occurrences give n + 1 parts even at the end
        // of the log; quoting makes "=" and spaces literal. Example: "a X b X" split on X gives 3
        // parts, count 2.
        return gameLog().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    protected void waitLogins(int n) throws Exception {
        // Waits for at least n, then asserts exactly n, so an extra login that arrived early fails
        // the test instead of passing.
        waitFor(() -> count("onLoginResult code=100003") >= n);
        assertEquals(n, count("onLoginResult code=100003"));
    }
}
